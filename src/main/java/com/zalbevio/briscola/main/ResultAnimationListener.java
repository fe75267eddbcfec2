/*
 * Starts the next round once the result animation ends, by passing the shared gameState and the
 * view to GameFlow.startRound. The start and repeat callbacks do nothing.
 */
package com.zalbevio.briscola.main;

import android.view.animation.Animation;

import com.zalbevio.briscola.main.game.GameFlow;

final class ResultAnimationListener implements Animation.AnimationListener {
    final GameView gameView;

    ResultAnimationListener(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        GameFlow.startRound(this.gameView.activity.gameState, this.gameView);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

package com.zalbevio.briscola.main;

import android.view.animation.Animation;

import com.zalbevio.briscola.main.game.GameFlow;
import com.zalbevio.briscola.main.match.Match;

/**
 * Starts the next round once the result animation finishes.
 */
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
        Match gameState = this.gameView.activity.gameState;
        GameView gameView = this.gameView;
        BriscolaActivity activity = this.gameView.activity;
        // Only gameState and gameView are used. The activity local is not read.
        GameFlow.startRound(gameState, gameView);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

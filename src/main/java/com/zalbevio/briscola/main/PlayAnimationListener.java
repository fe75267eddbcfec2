/*
 * Finishes the animation of a card leaving hand 2. When it ends, the card at chosenIndex of hand 2
 * becomes playedCard2, the table is updated, the next play state is set, and control passes to
 * RoundTask.advanceGame.
 */
package com.zalbevio.briscola.main;

import android.view.animation.Animation;

import com.zalbevio.briscola.astartup.SoundRegistry;
import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.game.RoundTask;

final class PlayAnimationListener implements Animation.AnimationListener {
    final GameView gameView;

    PlayAnimationListener(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (MenuActivity.soundEnabled) {
            SoundRegistry.buttonSound.play();
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // chosenIndex must still hold hand 2's choice when the animation ends, because the card is
        // read only at that point.
        this.gameView.activity.gameState.playedCard2 = this.gameView.activity.gameState.getHand2().getCard(this.gameView.activity.gameState.chosenIndex);
        this.gameView.updateTable();
        // PRENI_ANIM1 leads to GIOCA1. Any other state leads to GIOCA2.
        if (this.gameView.activity.gameState.getState() == GameState.PRENI_ANIM1)
            this.gameView.activity.gameState.setState(GameState.GIOCA1);
        else
            this.gameView.activity.gameState.setState(GameState.GIOCA2);
        this.gameView.postInvalidate();
        RoundTask.advanceGame(this.gameView.activity.gameState, this.gameView);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

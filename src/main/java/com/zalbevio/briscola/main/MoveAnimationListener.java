/*
 * Listens to the animation that collects the two played cards. At the start it plays a sound,
 * gives both cards to the winner's hand and enlarges that hand's score. At the end it shrinks both
 * scores, resolves the trick in gameState, and then either deals again or resolves the round.
 */
package com.zalbevio.briscola.main;

import android.view.animation.Animation;

import com.zalbevio.briscola.astartup.SoundRegistry;
import com.zalbevio.briscola.main.game.GameFlow;

final class MoveAnimationListener implements Animation.AnimationListener {
    final GameView gameView;

    MoveAnimationListener(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (MenuActivity.soundEnabled) {
            SoundRegistry.unoSound.play();
        }
        // beats(playedCard1, playedCard2) decides the trick. True gives both cards to hand 1 and
        // false gives them to hand 2.
        if (!this.gameView.activity.gameState.beats(this.gameView.activity.gameState.playedCard1, this.gameView.activity.gameState.playedCard2)) {
            this.gameView.activity.gameState.getHand2().addTrickCards(this.gameView.activity.gameState.playedCard1, this.gameView.activity.gameState.playedCard2);
            this.gameView.hand2ScoreLarge = true;
        } else {
            this.gameView.hand1ScoreLarge = true;
            this.gameView.activity.gameState.getHand1().addTrickCards(this.gameView.activity.gameState.playedCard1, this.gameView.activity.gameState.playedCard2);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Both flags are cleared, so the next draw shows both scores at normal size.
        this.gameView.hand1ScoreLarge = false;
        this.gameView.hand2ScoreLarge = false;
        // The trick is resolved before deckSize is checked, so the check sees the state after this
        // trick.
        this.gameView.activity.gameState.resolveTrick();
        // While the deck still has cards, the next step is the deal animation. With an empty
        // deck, the round is resolved directly.
        if (this.gameView.activity.gameState.deckSize() > 0) {
            this.gameView.startDealAnimation();
        } else {
            GameFlow.resolveRound(this.gameView.activity.gameState, this.gameView);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

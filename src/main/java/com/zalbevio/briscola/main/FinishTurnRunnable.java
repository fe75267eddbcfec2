/*
 * Plays the other hand's card once its delay ends. It stops the turn countdown, lets gameState
 * pick a card into chosenIndex, and passes that index to GameFlow.applyRemoteCard.
 */
package com.zalbevio.briscola.main;

import com.zalbevio.briscola.main.game.GameFlow;

final class FinishTurnRunnable implements Runnable {
    final DelayedTurnRunnable parent;

    FinishTurnRunnable(DelayedTurnRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.touchListener.gameView.opponent.cancelTimer();
        this.parent.touchListener.gameView.activity.gameState.chooseCard();
        GameFlow.applyRemoteCard(this.parent.touchListener.gameView, this.parent.touchListener.gameView.activity.gameState.chosenIndex);
    }
}

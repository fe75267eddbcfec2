/*
 * Starts a bot-match round once the confirm tap's delay has passed. It checks the network again,
 * because time has passed since the tap, and ends the activity if the network is gone. Otherwise
 * it sets statusCode to 2, starts the round and the turn countdown, and redraws. When player 1
 * does not lead, it schedules FinishTurnRunnable to play the other hand's card.
 */
package com.zalbevio.briscola.main;

import android.os.Handler;

import com.zalbevio.briscola.main.multiplayer.RoomSession;
import com.zalbevio.briscola.main.multiplayer.ServerChecker;

final class DelayedTurnRunnable implements Runnable {
    final ConfirmTouchListener touchListener;

    DelayedTurnRunnable(ConfirmTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void run() {
        if (!ServerChecker.isNetworkAvailable(this.touchListener.gameView.activity))
            this.touchListener.gameView.activity.finish();
        else {
            RoomSession.statusCode = 2;
            this.touchListener.gameView.startRound();
            this.touchListener.gameView.opponent.startTurnCountdown(this.touchListener.gameView.activity.gameState);
            this.touchListener.gameView.invalidate();
            if (!this.touchListener.gameView.activity.gameState.isPlayer1Leads()) {
                Handler handler = new Handler();
                // nextInt(3000) gives a delay from 0 to 2999 ms.
                handler.postDelayed(new FinishTurnRunnable(this), this.touchListener.gameView.random.nextInt(3000));
            }
        }
    }
}

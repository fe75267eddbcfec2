/*
 * Runs one tick of the turn countdown on the session handler's thread. Each tick shows the
 * remaining seconds and lowers the count, sending a heartbeat on multiples of seven while
 * MenuActivity.matchReady is false. When the count is already zero, it stops the timer, sets
 * statusCode to -4, switches to the exit touch listener and picks a timeout outcome.
 */
package com.zalbevio.briscola.main.multiplayer;

import com.zalbevio.briscola.main.GameView;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.match.GameException;

import java.util.Timer;

final class CountdownRunnable implements Runnable {
    final CountdownTask task;
    private final GameView view;
    
    CountdownRunnable(final CountdownTask countdownTask, final GameView gameView) {
        this.task = countdownTask;
        this.view = gameView;
    }
    
    @Override
    public final void run() {
        view.showCountdown(task.session.countdown);
        if (task.session.countdown == 0) {
            RoomSession.statusCode = -4;
            task.session.timer.cancel();
            task.session.timer = new Timer();
            view.settaListenerGioco(view.exitTouchListener);
            // A network problem already shown becomes a timeout loss, and a missing network only
            // shows PROBLEMI_RETE. Otherwise isPlayer1Leads decides: false gives VINCI_X_TIMEOUT
            // and reports a win, true gives PERDI_X_TIMEOUT and reports a loss.
            if (view.activity.gameState.getState() == GameState.PROBLEMI_RETE) {
                view.activity.gameState.setState(GameState.PERDI_X_TIMEOUT);
            } else if (!ServerChecker.isNetworkAvailable(task.session.activity)) {
                view.activity.gameState.setState(GameState.PROBLEMI_RETE);
            } else if (!view.activity.gameState.isPlayer1Leads()) {
                view.activity.gameState.setState(GameState.VINCI_X_TIMEOUT);
                ServerChecker.sendStats(view.activity.getApiClient(), 1, 0, 0, task.session);
            } else {
                view.activity.gameState.setState(GameState.PERDI_X_TIMEOUT);
                ServerChecker.sendStats(view.activity.getApiClient(), 0, 1, 0, task.session);
            }
        } else {
            --task.session.countdown;
            // The check comes after the decrement, so a 40-second countdown sends heartbeats at
            // 35, 28, 21, 14, 7 and 0. A failed send sets connectionErrors and returns, and the
            // timer keeps running.
            if (task.session.countdown % 7 == 0 && !MenuActivity.matchReady) {
                try {
                    task.session.sendHeartbeat();
                }
                catch (GameException e) {
                    view.connectionErrors = 1;
                    view.postInvalidate();
                    return;
                }
            }
        }
        view.postInvalidate();
    }
}

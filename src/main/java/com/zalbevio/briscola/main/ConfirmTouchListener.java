/*
 * Handles the tap that confirms the start of a round, and acts only on a finger lift. Against a
 * bot it checks the network and schedules DelayedTurnRunnable to start the round. Online it moves
 * the shared gameState through a confirmation handshake. The first side to confirm sends its state
 * or a ready message and waits in ATTESA_GIOCATORE_CONFERMATO_ME. A side that finds the other
 * already confirmed starts the round and the turn countdown. A failed send either sets
 * connectionErrors to 3, or switches to PROBLEMI_RETE and installs the exit listener.
 */
package com.zalbevio.briscola.main;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.match.GameException;
import com.zalbevio.briscola.main.multiplayer.RoomSession;
import com.zalbevio.briscola.main.multiplayer.ServerChecker;
import com.zalbevio.briscola.main.stats.BoardAssets;

final class ConfirmTouchListener implements View.OnTouchListener {
    final GameView gameView;

    ConfirmTouchListener(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final boolean onTouch(View touchView, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.gameView.resetTouch();
            // With a bot opponent and matchReady no message is sent. Losing the network ends the
            // activity.
            if (this.gameView.opponent.botActive && MenuActivity.matchReady) {
                if (!ServerChecker.isNetworkAvailable(this.gameView.activity))
                    this.gameView.activity.finish();
                else {
                    int delay = 1;
                    if (BoardAssets.random.nextInt(10) >= 10)
                        delay = BoardAssets.random.nextInt(5000);
                    Handler handler = new Handler();
                    // postDelayed waits gameView.random.nextInt(delay) milliseconds, a value from
                    // 0 to delay - 1. The state is set to confirmed right away, before that
                    // runnable starts the round.
                    handler.postDelayed(new DelayedTurnRunnable(this), this.gameView.random.nextInt(delay));
                    this.gameView.activity.gameState.setState(GameState.ATTESA_GIOCATORE_CONFERMATO_ME);
                    this.gameView.invalidate();
                }
            } else {
                // The other side has already confirmed. The side whose turn it is sends the state
                // and starts the round. The other side applies the state it received.
                if (this.gameView.activity.gameState.getState() == GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO) {
                    if (this.gameView.activity.isMyTurn()) {
                        try {
                            this.gameView.opponent.sendState(this.gameView.activity.gameState, MenuActivity.matchData);
                            this.gameView.startRound();
                            this.gameView.opponent.startTurnCountdown(this.gameView.activity.gameState);
                            // statusCode becomes 2 only after the send, the round start and the
                            // countdown have all succeeded. A failed send leaves it unchanged.
                            RoomSession.statusCode = 2;
                        } catch (GameException gameException) {
                            this.gameView.connectionErrors = 3;
                            this.gameView.postInvalidate();
                            return false;
                        }
                    } else if (MenuActivity.matchStarting) {
                        // Applies the message stored in pendingState, then clears it so the same message
                        // is not applied twice.
                        this.gameView.activity.applyState(this.gameView.opponent.pendingState);
                        this.gameView.opponent.pendingState = null;
                        this.gameView.opponent.startTurnCountdown(this.gameView.activity.gameState);
                        try {
                            if (MenuActivity.matchStarting) {
                                this.gameView.opponent.sendReady();
                            }
                        } catch (GameException gameException) {
                            // The countdown started just above is cancelled before the error state
                            // is shown.
                            this.gameView.opponent.cancelTimer();
                            this.gameView.activity.gameState.setState(GameState.PROBLEMI_RETE);
                            this.gameView.setOnTouchListener(this.gameView.exitTouchListener);
                            this.gameView.postInvalidate();
                            return false;
                        }
                    }
                } else {
                    // This side confirms first. It records that in the state and in statusCode 1,
                    // then sends the full state on its turn or a ready message otherwise.
                    this.gameView.activity.gameState.setState(GameState.ATTESA_GIOCATORE_CONFERMATO_ME);
                    RoomSession.statusCode = 1;
                    if (this.gameView.activity.isMyTurn()) {
                        try {
                            this.gameView.opponent.sendState(this.gameView.activity.gameState, MenuActivity.matchData);
                        } catch (GameException gameException) {
                            this.gameView.connectionErrors = 3;
                            this.gameView.postInvalidate();
                            return false;
                        }
                    } else {
                        try {
                            this.gameView.opponent.sendReady();
                        } catch (GameException gameException) {
                            this.gameView.connectionErrors = 3;
                            this.gameView.postInvalidate();
                            return false;
                        }
                    }
                }
                // Redraws after any online state change that did not fail.
                this.gameView.invalidate();
            }
        }
        return false;
    }
}

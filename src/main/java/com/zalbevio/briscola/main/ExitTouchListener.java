/*
 * Handles the exit control when the finger lifts. If a match is starting, it sets
 * RoomSession.statusCode to -1. It then finishes the activity when the game state is
 * RIVINCITA_RIFIUTATA_ALTRO; otherwise it sets the state to ESCI and runs a RoundTask on a new
 * Timer after 100 ms. Returning false leaves the event unconsumed.
 */
package com.zalbevio.briscola.main;

import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.game.RoundTask;
import com.zalbevio.briscola.main.multiplayer.RoomSession;

import java.util.Timer;

final class ExitTouchListener implements View.OnTouchListener {
    final GameView gameView;

    ExitTouchListener(final GameView gameView) {
        this.gameView = gameView;
    }

    @SuppressWarnings("all")
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (MenuActivity.matchStarting) {
                RoomSession.statusCode = -1;// esco
            }

            if (gameView.activity.gameState.getState() == GameState.RIVINCITA_RIFIUTATA_ALTRO) {
                gameView.activity.finish();
            } else {
                gameView.activity.gameState.setState(GameState.ESCI);
                new Timer().schedule(new RoundTask(gameView.activity.gameState, gameView), 100);
            }
        }
        return false;
    }
}

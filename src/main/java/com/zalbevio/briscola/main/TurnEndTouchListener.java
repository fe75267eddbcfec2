/*
 * Handles a finger lift on the end-of-round screen. In FINE_ROUND it moves the state to
 * CHECK_TORNEO and schedules a RoundTask on a new Timer after 10 ms, so the next step runs on the
 * timer's thread, not the UI thread. In any other state the process exits. It returns false every
 * time.
 */
package com.zalbevio.briscola.main;

import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.game.RoundTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Touch listener for the end-of-round screen of a match of more than one game.
 */
final class TurnEndTouchListener implements View.OnTouchListener {
    final GameView gameView;

    TurnEndTouchListener(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final boolean onTouch(View touchView, MotionEvent event) {
        // Only a finger lift acts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.gameView.resetTouch();
            if (this.gameView.activity.gameState.getState() == GameState.FINE_ROUND)
                this.gameView.activity.gameState.setState(GameState.CHECK_TORNEO);
            else
                System.exit(-1);
            // The state is changed before the task is scheduled, so RoundTask sees CHECK_TORNEO
            // when it runs.
            Timer roundTimer = new Timer();
            TimerTask roundTask = new RoundTask(this.gameView.activity.gameState, this.gameView);
            roundTimer.schedule(roundTask, 10L);
        }
        return false;
    }
}

/*
 * Drives the rematch buttons. ACTION_DOWN records which box was pressed, and ACTION_UP acts only
 * if the lift lands in that same box. Accepting moves the shared gameState through a rematch
 * handshake. A side that accepts first records RIVINCITA_ACCETTATA_ME, then either sends its
 * acceptance or, online on its own turn, deals the new match. A side that finds the other already
 * accepted either deals or applies the deal it received. Declining records RIVINCITA_RIFIUTATA_ME,
 * notifies a non-bot opponent and finishes the activity with RESULT_OK.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.briscola.astartup.SoundRegistry;
import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.match.GameException;
import com.zalbevio.briscola.main.match.Hand;
import com.zalbevio.briscola.main.match.Match;
import com.zalbevio.briscola.main.card.RoundOutcome;
import com.zalbevio.briscola.main.multiplayer.RoomSession;
import com.zalbevio.briscola.main.multiplayer.ServerChecker;
import com.zalbevio.briscolafree.R;

/**
 * Handles the rematch screen. The left box accepts and the right box declines. Both share the row
 * from buttonY to buttonY + buttonHeight.
 */
final class GameViewTouchListener implements View.OnTouchListener {
    final GameView gameView;

    GameViewTouchListener(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final boolean onTouch(View touchV, MotionEvent motion) {
        // stop is returned, so only a press inside a box consumes the event. Lifts and presses
        // outside both boxes return false.
        boolean stop = false;
        float xnew = motion.getX();
        float ynew = motion.getY();
        // Each box is buttonWidth wide, centred on its x. For example, quarterX 200 and
        // buttonWidth 100 give an x range of (150, 250), edges excluded.
        int x1 = this.gameView.quarterX - this.gameView.buttonWidth / 2;
        int x2 = this.gameView.quarterX + this.gameView.buttonWidth / 2;
        // Both boxes use the same vertical range, so only x tells them apart.
        int y1 = this.gameView.buttonY;
        int y2 = this.gameView.buttonY + this.gameView.buttonHeight;
        int x1b = this.gameView.threeQuarterX - this.gameView.buttonWidth / 2;
        int x2b = this.gameView.threeQuarterX + this.gameView.buttonWidth / 2;
        // On press, pressedButton records the box: 1 for left, 2 for right, -1 outside both.
        if (motion.getAction() == MotionEvent.ACTION_DOWN) {
            if (xnew > x1 && xnew < x2 && ynew > y1 && ynew < y2) {
                this.gameView.pressedButton = 1;
                this.gameView.invalidate();
                stop = true;
            } else if (xnew > x1b && xnew < x2b && ynew > y1 && ynew < y2) {
                this.gameView.pressedButton = 2;
                this.gameView.invalidate();
                stop = true;
            } else
                this.gameView.pressedButton = -1;
        } else if (motion.getAction() == MotionEvent.ACTION_UP) {
            // pressedButton above 0 means the press began inside a box. A lift after a value of -1
            // or 0 only reaches the reset below.
            if (this.gameView.pressedButton > 0) {
                // The lift must land in the box that was pressed. For example, pressing left and
                // lifting over the right box skips both actions.
                if (this.gameView.pressedButton == 1 && xnew > x1 && xnew < x2 && ynew > y1 && ynew < y2) {
                    if (MenuActivity.soundEnabled)
                        SoundRegistry.clickSound.play();
                    this.gameView.resetTouch();
                    // The opponent accepted first, so this side completes the rematch.
                    if (this.gameView.activity.gameState.getState() == GameState.RIVINCITA_ACCETTATA_ALTRO) {
                        if (this.gameView.activity.isMyTurn()) {
                            // On this side's turn a new Match replaces gameState. The second hand
                            // is named with the opponent string online or "CPU" offline.
                            Hand h1 = new Hand(MenuActivity.playerName);
                            Hand h2;
                            if (MenuActivity.matchStarting)
                                h2 = new Hand(this.gameView.getContext().getString(R.string.msg_avversario));
                            else
                                h2 = new Hand("CPU");
                            this.gameView.activity.gameState = new Match(h1, h2, MenuActivity.matchStarting);
                            this.gameView.activity.gameState.startRound(1, "desc");
                            this.gameView.activity.gameState.setState(GameState.GIOCA1);
                            this.gameView.refreshBoard();
                            // The lead chosen by startRound is inverted, and outcome names the
                            // hand that now plays. gameTouchListener is installed only when player
                            // 1 now leads.
                            if (this.gameView.activity.gameState.isPlayer1Leads()) {
                                this.gameView.activity.gameState.setPlayer1Leads(false);
                                this.gameView.activity.gameState.outcome = RoundOutcome.GIOCA_G2;
                            } else {
                                this.gameView.activity.gameState.setPlayer1Leads(true);
                                this.gameView.activity.gameState.outcome = RoundOutcome.GIOCA_G1;
                                this.gameView.settaListenerGioco(this.gameView.gameTouchListener);
                            }
                            try {
                                // The new match goes to the opponent before statusCode becomes 2.
                                // A failed send leaves the game in PROBLEMI_RETE.
                                this.gameView.opponent.sendDeal(this.gameView.activity.gameState, MenuActivity.matchData);
                            } catch (GameException gameException) {
                                // After a failed deal, the next tap goes to ExitTouchListener.
                                // In state PROBLEMI_RETE that tap ends the process.
                                this.gameView.activity.gameState.setState(GameState.PROBLEMI_RETE);
                                this.gameView.setOnTouchListener(this.gameView.exitTouchListener);
                                this.gameView.postInvalidate();
                                return false;
                            }
                            RoomSession.statusCode = 2;
                            this.gameView.pressedButton = -1;
                            this.gameView.invalidate();
                        } else if (MenuActivity.matchStarting) {
                            // The stored pendingState message is applied once, then dropped.
                            this.gameView.activity.applyState(this.gameView.opponent.pendingState);
                            this.gameView.opponent.pendingState = null;
                            // The turn countdown starts before the acceptance is sent. A failed
                            // send cancels it again.
                            this.gameView.opponent.startTurnCountdown(this.gameView.activity.gameState);
                            try {
                                if (MenuActivity.matchStarting) {
                                    this.gameView.opponent.sendRematchAccept();
                                }
                            } catch (GameException gameException) {
                                this.gameView.opponent.cancelTimer();
                                this.gameView.activity.gameState.setState(GameState.PROBLEMI_RETE);
                                this.gameView.setOnTouchListener(this.gameView.exitTouchListener);
                                this.gameView.postInvalidate();
                                return false;
                            }
                        }
                    } else {
                        // This side accepts first and records that before anything is sent.
                        this.gameView.activity.gameState.setState(GameState.RIVINCITA_ACCETTATA_ME);
                        // The deal below runs only online, on this side's turn. Other cases just
                        // send the acceptance, online only, and wait.
                        if (!MenuActivity.matchStarting || this.gameView.opponent == null || !this.gameView.activity.isMyTurn()) {
                            try {
                                if (MenuActivity.matchStarting) {
                                    this.gameView.opponent.sendRematchAccept();
                                }
                                // With a bot opponent and no network, the activity ends instead of
                                // waiting.
                                if (MenuActivity.matchReady && this.gameView.opponent != null && this.gameView.opponent.botActive && !ServerChecker.isNetworkAvailable(this.gameView.activity)) {
                                    this.gameView.activity.finish();
                                    return false;
                                }
                            } catch (GameException gameException) {
                                this.gameView.opponent.cancelTimer();
                                this.gameView.activity.gameState.setState(GameState.PROBLEMI_RETE);
                                this.gameView.setOnTouchListener(this.gameView.exitTouchListener);
                                this.gameView.postInvalidate();
                                return false;
                            }
                            this.gameView.pressedButton = -1;
                        } else {
                            // Online, on this side's turn, the new match is built in
                            // opponent.matchState, not in gameState. The lead is inverted the same
                            // way, and the match is sent as the deal, while gameState stays in
                            // RIVINCITA_ACCETTATA_ME.
                            Hand h1 = new Hand(MenuActivity.playerName);
                            Hand h2;
                            if (MenuActivity.matchStarting)
                                h2 = new Hand(this.gameView.getContext().getString(R.string.msg_avversario));
                            else
                                h2 = new Hand("CPU");
                            this.gameView.opponent.matchState = new Match(h1, h2, MenuActivity.matchStarting);
                            this.gameView.opponent.matchState.startRound(1, "desc");
                            if (this.gameView.opponent.matchState.isPlayer1Leads()) {
                                this.gameView.opponent.matchState.setPlayer1Leads(false);
                                this.gameView.opponent.matchState.outcome = RoundOutcome.GIOCA_G2;
                            } else {
                                this.gameView.opponent.matchState.setPlayer1Leads(true);
                                this.gameView.opponent.matchState.outcome = RoundOutcome.GIOCA_G1;
                            }
                            try {
                                this.gameView.opponent.sendDeal(this.gameView.opponent.matchState, MenuActivity.matchData);
                            } catch (GameException gameException) {
                                this.gameView.activity.gameState.setState(GameState.PROBLEMI_RETE);
                                this.gameView.setOnTouchListener(this.gameView.exitTouchListener);
                                this.gameView.postInvalidate();
                                return false;
                            }
                            this.gameView.pressedButton = -1;
                            this.gameView.invalidate();
                        }
                    }
                } else if (this.gameView.pressedButton == 2 && xnew > x1b && xnew < x2b && ynew > y1 && ynew < y2) {
                    // Declining records the state and sends a refusal only to a non-bot opponent.
                    // A failed send is ignored, and the activity still finishes with RESULT_OK.
                    this.gameView.activity.gameState.setState(GameState.RIVINCITA_RIFIUTATA_ME);
                    try {
                        if (!this.gameView.opponent.botActive)
                            this.gameView.opponent.sendRematchRefusal();
                    } catch (GameException ge) {
                    }
                    this.gameView.activity.setResult(Activity.RESULT_OK);
                    this.gameView.pressedButton = -1;
                    this.gameView.activity.finish();
                }
            }
            // Every lift clears the pending box and resets the label paint to white.
            this.gameView.pressedButton = 0;
            this.gameView.centerBoldPaint.setColor(Color.WHITE);
            this.gameView.invalidate();
        }
        return stop;
    }
}

/*
 * Advances the game's state machine, either directly or from a Timer thread. advanceGame loops
 * over Match's state, one step per state: playing the computer's card, deciding a trick, starting
 * the throw animation, closing a tournament, reshuffling, or finishing the activity. Most branches
 * return after scheduling another RoundTask or setting a touch listener. Only CONTROLLAVINCITA and
 * the replay path of CHECK_TORNEO loop again. Reaching PRENI_ANIM1 makes the computer choose its
 * card.
 */
package com.zalbevio.briscola.main.game;

import android.app.Activity;

import com.zalbevio.briscola.main.BriscolaActivity;
import com.zalbevio.briscola.main.GameView;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.match.Match;
import com.zalbevio.briscola.main.card.RoundOutcome;
import com.zalbevio.briscola.main.stats.Statistics;

import java.util.TimerTask;

public final class RoundTask extends TimerTask {
	/**
	 * Delays in milliseconds for Timer.schedule; they are static but not final, so other code can
	 * change them.
	 */
	public static int DELAY_AFTER_PLAY = 900;
	public static int DELAY_LONG = 1200;
	public static int DELAY_AFTER_TRICK = 900;
	public static int DELAY_BEFORE_CPU = 900;
	public static int DELAY_SHORT = 900;
	
	private Match game;
	private GameView view;
	
	public RoundTask(Match game, GameView view) {
		this.game = game;
		this.view = view;
	}

	public static void advanceGame(Match game, GameView view) {
		while (game.getState() != GameState.PRENI_ANIM1) {
			if (game.getState() == GameState.GIOCA1 ||
			   (game.getState() == GameState.GIOCA2)) {
				// When player one does not lead, the computer's chosen card is played. If that
				// leaves CONTROLLAVINCITA, a RoundTask checks the win after DELAY_BEFORE_CPU;
				// otherwise player one's touches are enabled.
				if (game.isPlayer1Leads() == false) {
					game.playChosenCard();
					view.updateTable();
					if (game.getState() == GameState.CONTROLLAVINCITA) {
						new java.util.Timer().schedule(new RoundTask(game, view), DELAY_BEFORE_CPU);
						
					} else {
						if (MenuActivity.matchStarting || view.opponent != null && view.opponent.botActive && MenuActivity.matchReady) view.opponent.startTurnCountdown(game);
						view.settaListenerGioco(view.gameTouchListener);
					}
					view.postInvalidate();
					return;
				} else {
					// In GIOCA2 only the outcome is set; no listener is installed.
					if (game.getState() == GameState.GIOCA2) {
						game.outcome = RoundOutcome.GIOCA_G1;
						return;
					}
					view.settaListenerGioco(view.gameTouchListener);
					game.outcome = RoundOutcome.GIOCA_G1;
					return;
				}
			} else if (game.getState() == GameState.CONTROLLAVINCITA) {
				// The loop then acts on whatever state decideWinner leaves.
				game.decideWinner();
				view.updateTable();
				view.postInvalidate();
			} else if (game.getState() == GameState.DECRETAVINCITA) {
				view.startThrowAnimation();
				return;
			} else if (game.getState() == GameState.CHECK_TORNEO) {
				// Example with maxPoints 3: at 1-0 after one game, turnCount 1 differs from 3 and
				// both scores are at most 1 (3/2 in integer division), so another game follows; at
				// 2-0, score1 exceeds 1 and the tournament ends.
				if (game.turnCount != game.maxPoints && game.score1 <= game.maxPoints/2 && game.score2 <= game.maxPoints/2) {
					// The next pass handles FINEMATCH, which reshuffles and starts a new game.
					game.setState(GameState.FINEMATCH);
					// una partita del torneo è stata giocata, ma la mezza partita
					// non è stata raggiunta né da pari nè da dispari: rigioca
					continue;
				} else {
					if (game.score1 > game.score2) {
						game.setOutcome(RoundOutcome.FINE_MATCH_VINCE_G1);
						// Tournament statistics are recorded only for matches longer than one
						// game.
						if (game.maxPoints > 1) {
								Statistics.recordTournament((BriscolaActivity) view.getContext(),
										game.getHand1().getName(),
										game.maxPoints, 1, 0, 0);
						}
					} else if (game.score2 > game.score1) {
						game.setOutcome(RoundOutcome.FINE_MATCH_VINCE_G2);
						if (game.maxPoints > 1) {
								Statistics.recordTournament((BriscolaActivity) view.getContext(),
										game.getHand1().getName(),
										game.maxPoints, 0, 1, 0);
						}
					} else {
						game.setOutcome(RoundOutcome.FINE_MATCH_PATTA);
						if (game.maxPoints > 1) {
								Statistics.recordTournament((BriscolaActivity) view.getContext(),
										game.getHand1().getName(),
										game.maxPoints, 0, 0, 1);
						}
					}
					view.postInvalidate();
					view.settaListenerGioco(view.exitTouchListener);
				}
				return;
			} else if (game.getState() == GameState.FINEMATCH) {
          //        the match is finished: shuffle cards for the next match
				game.shuffleDeck();
				// The new game starts in GIOCA1 with setInputListener(false); if player two leads,
				// a RoundTask 100 ms later plays its card.
				game.setState(GameState.GIOCA1);
				view.setInputListener(false);
				view.postInvalidate();
				if (game.isPlayer1Leads() == false) {
					// posta un timer che giocherà la prima carta per G2
			    	new java.util.Timer().schedule(new RoundTask(game, view), 100);
				} else {
					view.settaListenerGioco(view.gameTouchListener);
				}
				return;
			} else if (game.getState() == GameState.RIVINCITA_RIFIUTATA_ALTRO) {
				// A rematch refused by the other side and ESCI both end the activity with
				// RESULT_OK.
				BriscolaActivity ba = (BriscolaActivity) view.getContext();
				ba.setResult(Activity.RESULT_OK);
				ba.finish();
				return;
			} else if (game.getState() == GameState.ESCI) {
				BriscolaActivity ba = (BriscolaActivity) view.getContext();
				ba.setResult(Activity.RESULT_OK);
				ba.finish();
				return;
			} else {
				// Any other state leaves everything unchanged.
				return;
			}
		}
		// the computer picks its card
		game.chooseCard();
		view.animateMessage("scegliCartaComputer");
		view.postInvalidate();
	}

	@Override
	public final void run() {
		// Runs on the Timer's thread rather than the UI thread, which is why advanceGame redraws
		// with postInvalidate.
		advanceGame(game, view);
	}
}

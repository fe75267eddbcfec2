/*
 * Moves the card game on between plays. resolveRound deals, then either ends the game (scoring it,
 * recording or sending statistics, choosing a touch listener) or gives the next lead to the right
 * side. startRound plays the pending card and schedules a RoundTask or waits for the opponent.
 * applyKeptAnswer and applyRemoteCard feed the opponent's slot into the game state and start its
 * animation. State is shared through Match, GameView and MenuActivity's static flags.
 */
package com.zalbevio.briscola.main.game;

import android.os.Handler;

import com.zalbevio.briscola.main.BriscolaActivity;
import com.zalbevio.briscola.main.GameView;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.match.Match;
import com.zalbevio.briscola.main.card.RoundOutcome;
import com.zalbevio.briscola.main.multiplayer.ServerChecker;
import com.zalbevio.briscola.main.stats.BoardAssets;
import com.zalbevio.briscola.main.stats.Statistics;

public final class GameFlow {

	public static void resolveRound(Match game, GameView view){
		game.dealHands();
		view.updateTable();
		 // hasAnyCard returns a count, so zero means hand one is empty after the deal and the game
		 // is decided on points.
		 if (game.getHand1().hasAnyCard()==0) {// checks if Hand 0 has no more cards and sets the round score.
   	   int points1, points2;
   	   points1 = game.getHand1().getPoints();
   	   points2 = game.getHand2().getPoints();
   	   // turnCount counts finished games; RoundTask compares it with maxPoints in CHECK_TORNEO.
   	   game.turnCount++;
   	   RoundOutcome outcome;
   	   // Example: 70 to 50 raises score1 for player one; 60 to 60 is a draw.
   	   if (points1 > points2) {
   		   game.score1++;
      	 	 outcome = RoundOutcome.FINE_PARTITA_VINCE_G1;
      	 // && binds tighter than ||, so matchStarting alone sends results to the server; a bot
      	 // opponent sends them only once matchReady is set and opponent is not null. Otherwise
      	 // Statistics stores them locally.
      	 if (MenuActivity.matchStarting || MenuActivity.matchReady && view.opponent != null && view.opponent.botActive) ServerChecker.sendStats(view.activity.getApiClient(), 1, 0, 0, view.opponent);
      	 else Statistics.recordMatch((BriscolaActivity)view.getContext(), game.getHand1().getName(), 1, 0, 0);
          } else if (points1 < points2) {
              game.score2++;
             outcome = RoundOutcome.FINE_PARTITA_VINCE_G2;
             if (MenuActivity.matchStarting || MenuActivity.matchReady && view.opponent != null && view.opponent.botActive) ServerChecker.sendStats(view.activity.getApiClient(), 0, 1, 0, view.opponent);
             else Statistics.recordMatch((BriscolaActivity)view.getContext(), game.getHand1().getName(), 0, 1, 0);
          } else {
        	  outcome = RoundOutcome.FINE_PARTITA_PATTA;
        	  // A draw raises roundCounter instead of either score.
        	  game.roundCounter++;
        	  // A draw goes to the server only when matchStarting is set; otherwise it is recorded
        	  // locally, even against a bot.
        	  if (MenuActivity.matchStarting) {
        		  if (MenuActivity.matchStarting || MenuActivity.matchReady && view.opponent != null && view.opponent.botActive) ServerChecker.sendStats(view.activity.getApiClient(), 0, 0, 1, view.opponent);
        	  }
        	  else Statistics.recordMatch((BriscolaActivity)view.getContext(), game.getHand1().getName(), 0, 0, 1);
          }
         game.setOutcome(outcome);
         // Networked and bot games move to the rematch state and set statusCode to 1, instead of
         // ending the round.
         if (MenuActivity.matchStarting || MenuActivity.matchReady && view.opponent.botActive) {
        	 game.setState(GameState.RIVINCITA);
        	 view.opponent.statusCode = 1;
        	 // A non-null opponentName moves the state to RIVINCITA_ACCETTATA_ALTRO and is
        	 // cleared, so this happens once.
        	 if (view.opponent.opponentName != null) {
        		 view.opponent.opponentName = null;
        		 game.setState(GameState.RIVINCITA_ACCETTATA_ALTRO);
        	 }
        	 view.settaListenerGioco(view.rematchTouchListener);
        	 // A bot closes the activity after a delay of BoardAssets.random.nextInt(8000)
        	 // milliseconds.
        	 if (view.opponent.botActive) new Handler().postDelayed(new FinishActivityTask(view), BoardAssets.random.nextInt(8000));
         }
         else {
        	 game.setState(GameState.FINE_ROUND);
        	 // With maxPoints 1 the match is one game, so a touch exits; otherwise
        	 // matchEndTouchListener takes the next touch.
        	 if (game.maxPoints == 1) {
                 view.settaListenerGioco(view.exitTouchListener);
        	 }
        	 else view.settaListenerGioco(view.matchEndTouchListener);
         }
         view.postInvalidate();
   } else {
		// The game goes on; online turns start the opponent's countdown first.
		if (MenuActivity.matchStarting || (view.opponent != null && view.opponent.botActive && MenuActivity.matchReady)) view.opponent.startTurnCountdown(game);
		// posta un timer che giocherà la prima carta per G2
		if (game.isPlayer1Leads() == false) {
			if (MenuActivity.matchStarting) {
				// An answer that arrived early is played now, after its countdown is cancelled;
				// without one this side keeps waiting.
				if (view.opponent.payload != null) {
	       	        view.opponent.cancelTimer();
					applyKeptAnswer(view);
				}
			} else { 
				// Offline, a RoundTask 100 ms later lets the computer lead, on the Timer's own
				// thread.
				java.util.Timer timer = new java.util.Timer();
	           view.postInvalidate();
	           timer.schedule(new RoundTask(game, view), 100);
			}
       }
       else {
    	   // Player one leads: state GIOCA1 and gameTouchListener take the next touch.
    	   view.activity.gameState.setState(GameState.GIOCA1);
    	   view.postInvalidate();
    	   view.settaListenerGioco(view.gameTouchListener);
       }
   }
	}
	
	/**
	 * Plays the other side's kept answer. It is cleared first, so it is applied only once.
	 */
	private static void applyKeptAnswer(GameView view) {
		int cardSlot = view.opponent.payload.playedCardPosition;
		view.opponent.payload = null;
		applyRemoteCard(view, cardSlot);
	}

	/**
	 * static synchronized locks GameFlow.class, so two calls never run at once.
	 */
	public static synchronized void applyRemoteCard(GameView view, int cardSlot)
	{
		view.activity.gameState.chosenIndex = cardSlot;
		// GIOCA2 means the opponent's card is awaited; any other state goes to PRENI_ANIM1.
		if (view.activity.gameState.getState() == GameState.GIOCA2)
		    view.activity.gameState.setState(GameState.GIOCA_ANIM2);
		else view.activity.gameState.setState(GameState.PRENI_ANIM1);
		view.startOpponentPlayAnimation();
		view.postInvalidate();
	}
	
	public static void startRound(Match game, GameView view) {
		// The card is played and the table redrawn before the state is checked.
		game.playCard(1, game.pendingCount);
		view.updateTable();
		// Offline, GIOCA2 makes the computer choose its card at once; any other state runs
		// advanceGame through a RoundTask after DELAY_AFTER_TRICK, 900 ms.
		if (!MenuActivity.matchStarting) {
	       if (game.getState() == GameState.GIOCA2
	    		   ) {
	    	   game.setState(GameState.GIOCA_ANIM2);
	    	   if (MenuActivity.matchReady && view.opponent.botActive) {
		        	view.opponent.startTurnCountdown(game);
	    	   }
	    	   game.chooseCard();
	    	   view.animateMessage("scegliCartaComputer");
	    	   view.invalidate();
	       } else {
	    	   view.invalidate();
	         new java.util.Timer().schedule(new RoundTask(game, view), RoundTask.DELAY_AFTER_TRICK);
	       }
		} else if (game.getState() == GameState.CONTROLLAVINCITA){
	    	   view.postInvalidate();
	           new java.util.Timer().schedule(new RoundTask(game, view), RoundTask.DELAY_AFTER_TRICK);
		} else if (view.opponent.payload != null) {
			// Online, the other side's answer came while this side's card was moving.
			applyKeptAnswer(view);
		} else {
			// Online, any state other than CONTROLLAVINCITA, with no answer kept, is sent to the opponent.
			view.opponent.startTurnCountdown(game);
		}
	}
}

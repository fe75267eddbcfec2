/*
 * Handles OK on the connection-error dialog built by DialogHelper.createConfirmDialog, branching
 * on gameView.connectionErrors: codes 1 and 5 switch the match to the CPU opponent, 2 sends a
 * resignation, 3 resends the last message and 4 restarts the countdown. In each branch a negative
 * RoomSession.statusCode instead moves the game to PROBLEMI_RETE. A GameException puts the same
 * code back and shows a fresh confirm dialog whose OK returns here, so the user can retry. Any
 * other code only dismisses.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.match.GameException;
import com.zalbevio.briscola.main.multiplayer.RoomSession;
import com.zalbevio.briscolafree.R;

final class ConnectionRetryListener implements DialogInterface.OnClickListener {
	
	private final GameView gameView;
	
	private final Activity activity;
	
	ConnectionRetryListener(GameView gameView, Activity activity) {
		
		this.gameView = gameView;
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		// Codes 1 and 5 share one path, and a failure here re-offers the choice using the message
		// about enabling the CPU.
		if (gameView.connectionErrors == 1 || gameView.connectionErrors == 5) {

			try {
				
				// A negative status code ends the retry path: the game enters PROBLEMI_RETE, the
				// exit touch listener takes over input and errorShown is reset.
				if (RoomSession.statusCode < 0) {
					
					// Only this branch sets -1 before entering PROBLEMI_RETE; branches 2 to 4 keep
					// their code there.
					gameView.connectionErrors = -1;
					
					gameView.activity.gameState.setState(GameState.PROBLEMI_RETE);
					
					gameView.settaListenerGioco(gameView.exitTouchListener);
					
					gameView.errorShown = false;
					
				} else {
					
					// fall back to playing against the CPU
					MenuActivity.matchStarting = false;
					
					gameView.opponent.botActive = true;
					
					gameView.opponent.cancelTimer();
					
					gameView.hideCountdown();
					
					MenuActivity.matchReady = true;
					
					if (MenuActivity.matchStarting) {
						
						gameView.opponent.prepare();
						
					}
					
					// -1 marks the error as handled, after which onTurnTick continues the turn
					// with the bot and the view is redrawn.
					gameView.connectionErrors = -1;					
					
					gameView.onTurnTick();
					
					gameView.errorShown = false;
					
					gameView.invalidate();			
					
				}
				
			} catch (GameException ex) {		
				
				// Putting the code back makes the new dialog's OK run this same branch again.
				gameView.connectionErrors = 1;
				
				DialogHelper.createConfirmDialog(activity, gameView, activity.getString(R.string.msg_attenzione), activity.getString(R.string.msg_connection_error_enable_cpu)).show();				
			
			}
			
		} else if (gameView.connectionErrors == 2) {
			
			try {
				
				if (RoomSession.statusCode < 0) {
					
					gameView.activity.gameState.setState(GameState.PROBLEMI_RETE);
					
					gameView.settaListenerGioco(gameView.exitTouchListener);
					
					gameView.errorShown = false;
					
				} else {
					
					// The code is cleared between prepare and sendResign; if either throws, the
					// catch restores 2, so the next OK retries the resignation.
					gameView.opponent.prepare();
					
					gameView.connectionErrors = -1;
					
					gameView.opponent.sendResign();					
					
					gameView.errorShown = false;					
					
				}
				
			} catch (GameException ex) {
				
				gameView.connectionErrors = 2;
				
				DialogHelper.createConfirmDialog(activity, gameView, activity.getString(R.string.msg_attenzione), activity.getString(R.string.msg_connection_error)).show();	
				
			}				

		} else if (gameView.connectionErrors == 3) {			
			
			try {
				
				if (RoomSession.statusCode < 0) {
					
					gameView.activity.gameState.setState(GameState.PROBLEMI_RETE);
					
					gameView.settaListenerGioco(gameView.exitTouchListener);
					
					gameView.errorShown = false;
					
				} else {
					
					// Same order as code 2, but the last outgoing message is resent instead of a
					// resignation.
					gameView.opponent.prepare();
					
					gameView.connectionErrors = -1;
					
					gameView.opponent.resendLast();
					
					gameView.errorShown = false;					
					
				}
				
			} catch (GameException ex) {
				
				gameView.connectionErrors = 3;
				
				DialogHelper.createConfirmDialog(activity, gameView, activity.getString(R.string.msg_attenzione), activity.getString(R.string.msg_connection_error)).show();	
				
			}
			
		} else if (gameView.connectionErrors == 4) {
			
			try {
				
				if (RoomSession.statusCode < 0) {
					
					gameView.activity.gameState.setState(GameState.PROBLEMI_RETE);
					
					gameView.settaListenerGioco(gameView.exitTouchListener);
					
					gameView.errorShown = false;
					
				} else {
					
					// Each session step here depends on MenuActivity.matchStarting; when it is
					// false only the code reset, the input listener change, the redraw request and
					// the errorShown reset run.
					if (MenuActivity.matchStarting) {
						
						gameView.opponent.prepare();
						
					}
					
					gameView.connectionErrors = -1;

					if (MenuActivity.matchStarting) {
						
						gameView.opponent.resendLast();
						
					}
					
					if (MenuActivity.matchStarting) {
						
						gameView.opponent.startCountdown(gameView, 40);
						
					}
					
					gameView.setInputListener(false);
					
					if (MenuActivity.matchStarting) {
						
						RoomSession.statusCode = 2;
						
					}
					
					gameView.postInvalidate();
					
					gameView.errorShown = false;					
					
				}
				
			} catch (GameException ex) {
				
				gameView.connectionErrors = 4;
				
				DialogHelper.createConfirmDialog(activity, gameView, activity.getString(R.string.msg_attenzione), activity.getString(R.string.msg_connection_error)).show();	
				
			}
			
		}			
		
	}

}

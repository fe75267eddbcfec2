/*
 * Turns touches on the game board into opening the chat or playing a hand card. ACTION_DOWN
 * hit-tests the chat area and the three hand slots and stores the touch point, relative to the hit
 * slot, in the board's fields. ACTION_MOVE updates the drag position from that point, and
 * ACTION_UP decides from the last drag step whether the highlighted card is played. After a
 * release that gets past the early checks, the touch fields are reset to -1 and the board is
 * redrawn. All touch state lives on the board, so DOWN must come before MOVE and UP for those
 * fields to mean anything.
 */
package com.zalbevio.briscola.main;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.briscola.astartup.SoundRegistry;
import com.zalbevio.briscola.main.chat.ChatActivity;
import com.zalbevio.briscola.main.game.GameFlow;
import com.zalbevio.briscola.main.match.GameException;
import com.zalbevio.briscola.main.multiplayer.ServerChecker;

final class BoardTouchListener implements View.OnTouchListener {
    final GameView board;

    BoardTouchListener(final GameView gameView) {
        this.board = gameView;
    }

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		
        // It hit-tests the chat area and the three hand slots.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        board.lastTouchX = event.getX();
	        board.lastTouchY = event.getY();
	        
			// Bitwise & evaluates every comparison but gives the same boolean result as &&. The
			// bounds are exclusive, so a touch exactly on an edge misses.
			if (board.lastTouchX>board.chatLeft&
					board.lastTouchX<board.chatRight&
					board.lastTouchY>board.chatTop&
					board.lastTouchY<board.chatBottom) {
				//PopupChat
				if (MenuActivity.matchStarting||MenuActivity.matchReady&&board.opponent.botActive){
					// Reached when matchStarting is set, or when matchReady is set with the
					// opponent's bot active, since && binds before ||. The chat result comes back
					// under request code 10003.
					final Intent chatIntent = new Intent(board.activity, ChatActivity.class);
					board.activity.startActivityForResult(chatIntent, 10003);
				}	
				
			} else if (board.lastTouchX>board.slot1X&
					board.lastTouchX<board.slot1X+board.cardWidth&
					board.lastTouchY>board.slot1Y&
					board.lastTouchY<board.slot1Y+board.cardHeight) {
				//Card1
				board.highlightedSlot = 1;
				// The touch becomes an offset inside the card: a touch at x=130 on a slot at x=100
				// gives 30, so the drag position set below is 130-30=100, the card's left edge.
				board.lastTouchX -= board.slot1X;
				board.lastTouchY -= board.slot1Y;
				
			} else if (board.lastTouchX>board.slot2X&
					board.lastTouchX<board.slot2X+board.cardWidth&
					board.lastTouchY>board.slot2Y&
					board.lastTouchY<board.slot2Y+board.cardHeight) {
				//Card2
				board.highlightedSlot = 2;
				board.lastTouchX -= board.slot2X;
				board.lastTouchY -= board.slot2Y;
				
			} else if (board.lastTouchX>board.slot3X&
					board.lastTouchX<board.slot3X+board.cardWidth&
					board.lastTouchY>board.slot3Y&
					board.lastTouchY<board.slot3Y+board.cardHeight) {
				//Card3
				board.highlightedSlot = 3;
				board.lastTouchX -= board.slot3X;
				board.lastTouchY -= board.slot3Y;
				
			} else if (MenuActivity.matchStarting&&board.lastTouchX>board.chatLeft&
					board.lastTouchX<board.chatRight&
					board.lastTouchY>board.chatTop&
					board.lastTouchY<board.chatBottom) {
				final Intent chatIntent = new Intent(board.activity, ChatActivity.class);
                board.activity.startActivity(chatIntent);
                
			} else {
				// -1 marks no active touch, which the UP handler checks. Returning false leaves
				// the gesture unconsumed.
				board.lastTouchY = -1;
	            board.lastTouchX = -1;
				return false;
			}
			
			// gestureOffset takes the previous dragY, which is -1 after a reset. If no MOVE
			// follows, UP still sees -1 and treats the release as a tap.
			board.gestureOffset = board.dragY;
			board.dragX = event.getX()-board.lastTouchX;
			board.dragY = event.getY()-board.lastTouchY;

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
        	if (board.lastTouchX < 0||board.lastTouchY < 0) {
        		return false;
        	}

        	// An empty slot returns before the reset below, so highlightedSlot and the touch
        	// fields stay set.
        	if (board.activity.gameState.getHand1().getCard(board.highlightedSlot)==null) {
        		return false;
        	}

        	// the card is played unless the last drag movement went back towards the player
        	if ((board.dragY <= board.gestureOffset)||(-1==board.gestureOffset)) {
        		// pendingCount takes the slot number, 1 to 3.
        		board.activity.gameState.pendingCount = board.highlightedSlot;

        		// A tap plays the card with the play animation. A drag goes to the else branch and
        		// starts the round directly.
        		if (-1==board.gestureOffset){
        			if (MenuActivity.soundEnabled)
        				SoundRegistry.buttonSound.play();

        			if (MenuActivity.matchStarting) {
        				// In an online match the move is sent before anything happens locally. On
        				// failure the current state is stored as the pending action,
        				// connectionErrors flags the error and the method returns without playing.
        				try {
        					board.opponent.sendPlay(board.activity.gameState);
        					board.resetTouch();
        				} catch (final GameException e) {
        					board.activity.gameState.setPendingAction(board.activity.gameState.getState());
        					board.connectionErrors = 1;
        					board.postInvalidate();
        					return true;
        				}
        			}

        			if (MenuActivity.matchReady&&board.opponent.botActive) {
        				// Without a network the bot match stops here and returns false, leaving
        				// the touch fields unreset.
        				if (!ServerChecker.isNetworkAvailable(board.activity)) {
        					board.activity.gameState.setPendingAction(board.activity.gameState.getState());
        					board.connectionErrors = 1;
        					board.postInvalidate();
        					return false;
        				}

						// The turn timer and its countdown bar stop once the player has moved.
						if(board.opponent.timerTask!=null){
							board.hideCountdown();
							board.opponent.cancelTimer();
						}
					}

					board.resetTouch();
					board.startPlayAnimation();

				} else {
					if (MenuActivity.soundEnabled)
						SoundRegistry.buttonSound.play();

					if (MenuActivity.matchStarting) {
						try {
							board.opponent.sendPlay(board.activity.gameState);
							board.resetTouch();
						} catch (final GameException e) {
                            board.activity.gameState.setPendingAction(board.activity.gameState.getState());
							board.connectionErrors = 1;
							board.postInvalidate();
							return true;
						}
					}

					if (MenuActivity.matchReady&&board.opponent.botActive) {
						if (!ServerChecker.isNetworkAvailable(board.activity)) {
							board.activity.gameState.setPendingAction(board.activity.gameState.getState());
							board.connectionErrors = 1;
							board.postInvalidate();
							return false;
						}

						if(board.opponent.timerTask!=null){
							board.hideCountdown();
							board.opponent.cancelTimer();
						}							
					}

					board.resetTouch();
					// The drag path starts the round with GameFlow instead of the animation.
					GameFlow.startRound(board.activity.gameState, board);
				}
			}

			// Reached on both played and cancelled releases, so a cancelled card returns to its
			// recomputed slot position.
			board.computeSlotPositions();

			board.highlightedSlot = -1;
			board.lastTouchX = -1;
			board.lastTouchY = -1;
			board.dragX = -1;
			board.dragY = -1;

			board.updateTable();
			board.invalidate();

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The old dragY is kept so UP can compare only the last step's direction.
			board.gestureOffset = board.dragY;
			board.dragX = event.getX()-board.lastTouchX;
			board.dragY = event.getY()-board.lastTouchY;
			board.invalidate();
		}
		return true;
	}
}

package com.zalbevio.briscola.main;

import android.view.animation.Animation;

import com.zalbevio.briscola.main.multiplayer.ServerChecker;

/**
 * Only the "scegliCartaComputer" tag moves the opponent's card to the table. Other tags end silently.
 */
final class ComputerMoveAnimationListener implements Animation.AnimationListener {  
    final GameView board;  
    private final String tag;

    ComputerMoveAnimationListener(final GameView gameView, final String tag) {
        this.board = gameView;  
        this.tag = tag;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {  
    	if (tag.equals("scegliCartaComputer")) {
    		// In a bot match with no network, the opponent's card does not move and the connection error is
    		// drawn instead.
    		if (board.opponent != null && board.opponent.botActive && MenuActivity.matchReady
    				&& !ServerChecker.isNetworkAvailable(board.activity)) {
    			board.connectionErrors = 1;
    			board.postInvalidate();
    			
    		} else {
	            board.startOpponentPlayAnimation();
	            
	            // The turn timer is cancelled only after the opponent's card has started moving.
	            if(board.opponent!=null&&board.opponent.botActive&&MenuActivity.matchReady&&board.opponent.timerTask!=null){
                    board.hideCountdown();
					board.opponent.cancelTimer();
				}

    		}
    		
    	}
    }
    
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}
	
	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}

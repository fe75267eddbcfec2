/*
 * When the dialog is cancelled, sets the shared game state to ESCI and calls RoundTask.advanceGame
 * with that state and this view, so the round logic acts on the exit.
 */
package com.zalbevio.briscola.main;

import android.content.DialogInterface;

import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.game.RoundTask;

final class CancelGameListener implements DialogInterface.OnCancelListener {
	
	private final GameView gameView;
	
	CancelGameListener(GameView gameView) {
		
		this.gameView = gameView;
		
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		
		gameView.activity.gameState.setState(GameState.ESCI);
		
		RoundTask.advanceGame(gameView.activity.gameState, gameView);
		
	}

}

/*
 * Hands control back to the game logic when the card animation ends: onAnimationEnd calls
 * GameFlow.resolveRound with the activity's game state and the board, while start and repeat do
 * nothing.
 */
package com.zalbevio.briscola.main;

import android.view.animation.Animation;

import com.zalbevio.briscola.main.game.GameFlow;

final class PlayCardAnimationListener implements Animation.AnimationListener {
    final GameView board;

    PlayCardAnimationListener(final GameView gameView) {
        this.board = gameView;
    }

	@Override
	public final void onAnimationEnd(final Animation animation) {
        GameFlow.resolveRound(board.activity.gameState, board);
	}
	
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}

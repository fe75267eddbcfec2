/*
 * Runnable that closes the view's activity when run, so a delayed post can end the screen.
 */
package com.zalbevio.briscola.main.game;

import com.zalbevio.briscola.main.GameView;

final class FinishActivityTask implements Runnable {
	private final GameView gameView;
   FinishActivityTask(GameView gameView) {
		this.gameView = gameView;
	}
   @Override
   public final void run(){
	   gameView.activity.finish();
   }
}

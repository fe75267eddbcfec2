package com.zalbevio.briscola.main.game;

import com.zalbevio.briscola.main.GameView;

/**
 * Run by a Handler, so finish() happens on that Handler's looper thread.
 */
final class FinishActivityTask implements Runnable {
	private final GameView activity;
   FinishActivityTask(GameView activity) {
		this.activity = activity;
	}
   @Override
   public final void run(){
	   activity.activity.finish();
   }
}

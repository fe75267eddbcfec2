/*
 * On each timer run, posts a new BotCountdownRunnable to the session handler, which keeps the tick
 * work off the Timer thread.
 */
package com.zalbevio.briscola.main.multiplayer;

import java.util.TimerTask;

final class BotCountdownTask extends TimerTask {
	final RoomSession session;
	
	BotCountdownTask(final RoomSession roomSession) {
		this.session = roomSession;
	}
	
	@Override
	public final void run() {
		session.handler.post(new BotCountdownRunnable(this));
	}
}

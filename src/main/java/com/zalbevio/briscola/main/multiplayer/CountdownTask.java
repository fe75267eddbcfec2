/*
 * On each timer run, posts a CountdownRunnable for the stored view to the session handler, so the
 * tick runs on the handler's thread instead of the Timer thread.
 */
package com.zalbevio.briscola.main.multiplayer;

import com.zalbevio.briscola.main.GameView;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final RoomSession session;
    private final GameView gameView;
    
    CountdownTask(final RoomSession session, final GameView gameView) {
        this.session = session;
        this.gameView = gameView;
    }
    
    @Override
    public final void run() {
        session.handler.post(new CountdownRunnable(this, gameView));
    }
}

/*
 * Confirms quitting a match. Only for an online room with a session does it leave and send stats.
 * It always hides the countdown, cancels the timer if there is a session, sets
 * RoomSession.statusCode to -7 and returns RESULT_OK. It then dismisses the dialog and finishes
 * the activity.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalbevio.briscola.main.multiplayer.RoomSession;
import com.zalbevio.briscola.main.multiplayer.ServerChecker;

final class QuitConfirmListener implements DialogInterface.OnClickListener {
    private final RoomSession game;
    private final BriscolaActivity activity;

    QuitConfirmListener(final RoomSession session, final BriscolaActivity activity) {
        game = session;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
		try {
			// Only an online match leaves the room and sends stats. An exception there is
			// swallowed, so the activity still closes.
			if ((MenuActivity.matchStarting && (game != null))
					|| (MenuActivity.matchReady && (game != null) && game.botActive)) {
				game.leave();
				ServerChecker.sendStats(activity.getApiClient(), 0, 1, 0, game);
			}
    	} catch (final RuntimeException e) {
    		// ignore
    	}
    	// Runs even if leaving threw, so no countdown stays visible after the activity closes.
    	activity.gameView.hideCountdown();
    	if (game != null)
    		game.cancelTimer();
    	RoomSession.statusCode = -7;
		activity.setResult(Activity.RESULT_OK);
		dialog.dismiss();
		activity.finish();
    }
}

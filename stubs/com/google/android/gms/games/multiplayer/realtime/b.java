package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Google Play games listener of the messages received in a room.
 */
public interface b {

	/**
	 * Called on the main thread with a message another participant sent.
	 * @param message
	 */
	void a(RealTimeMessage message);
}

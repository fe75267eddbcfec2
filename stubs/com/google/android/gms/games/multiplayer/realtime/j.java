package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Google Play games listener of a room's creation and connection. Status 0 is
 * success; any other status is a failure, with a null room.
 */
public interface j {

	/**
	 * The room was created, and this player waits in it for the others.
	 * @param statusCode
	 * @param room
	 */
	void a(int statusCode, Room room);

	/**
	 * Every participant has joined: the room is complete.
	 * @param statusCode
	 * @param room
	 */
	void b(int statusCode, Room room);
}

package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Google Play games listener of the changes of a room. The local rooms service
 * reports f, h, e and d; the others name changes that a room of two, auto-matched, never goes
 * through.
 */
public interface i {

	/** The room is connecting. */
	void a(Room room);

	/** The room is looking for players to auto-match. */
	void b(Room room);

	/** A player was invited. */
	void c(Room room);

	/** This player is disconnected from the room: its connection to the service was lost. */
	void d(Room room);

	/** A peer left the room. */
	void e(Room room);

	/** This player is connected to the room, together with the others. */
	void f(Room room);

	/** A peer declined. */
	void g(Room room);

	/** The peers are connected: messages can be sent to them. */
	void h(Room room);

	/** A peer is disconnected. */
	void i(Room room);
}

package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for the Google Play games participant of a room: a player as seen in one room.
 */
public final class Participant {

	/** Status of a participant in the room. */
	public static final int JOINED = 2;
	/** Status of a participant that has left the room. */
	public static final int LEFT = 3;

	private final String id;
	private final String playerId;
	private final int status;

	public Participant(String id, String playerId, int status) {
		this.id = id;
		this.playerId = playerId;
		this.status = status;
	}

	/**
	 * @return the status, {@link #JOINED} or {@link #LEFT}
	 */
	public int a() {
		return status;
	}

	/**
	 * @return the participant id, unique in the room
	 */
	public String k() {
		return id;
	}

	public String getPlayerId() {
		return playerId;
	}
}

package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Google Play games message received from another participant of a room.
 */
public final class RealTimeMessage {

	/**
	 * Only the bytes are kept here; Play Games messages also carry the sender's participant id.
	 */
	private final byte[] data;

	public RealTimeMessage(byte[] data) {
		this.data = data;
	}

	/**
	 * @return the bytes the other participant sent
	 */
	public byte[] a() {
		return data;
	}
}

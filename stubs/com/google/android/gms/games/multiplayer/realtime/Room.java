package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * Stand-in for the Google Play games real-time room, as it stood when a callback was made.
 */
public final class Room {

	private final String id;
	private final ArrayList<Participant> participants;

	public Room(String id, ArrayList<Participant> participants) {
		this.id = id;
		this.participants = participants;
	}

	/**
	 * @return the room id
	 */
	public String a() {
		return id;
	}

	/**
	 * @param playerId
	 * @return the participant id of the player in this room, or null
	 */
	public String a(String playerId) {
		for (Participant participant : participants) {
			if (participant.getPlayerId().equals(playerId)) {
				return participant.k();
			}
		}
		return null;
	}

	/**
	 * @return the participants
	 */
	public ArrayList<Participant> j() {
		return new ArrayList<Participant>(participants);
	}

	/**
	 * @return the participant ids
	 */
	public ArrayList<String> k() {
		ArrayList<String> ids = new ArrayList<String>();
		for (Participant participant : participants) {
			ids.add(participant.k());
		}
		return ids;
	}
}

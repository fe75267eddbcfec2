package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

/**
 * Stand-in for the Google Play games configuration of a room to create, taken from a {@link g}.
 */
public final class f {

	public final j updateListener;
	public final i statusListener;
	public final b messageListener;
	public final Bundle autoMatchCriteria;

	public f(g builder, byte unused) {
		updateListener = builder.updateListener;
		statusListener = builder.c;
		messageListener = builder.b;
		autoMatchCriteria = builder.g;
	}

	/**
	 * @param minPlayers the fewest other players to auto-match
	 * @param maxPlayers the most other players to auto-match
	 * @param mask the variant bits, matched exactly
	 * @return the auto-match criteria
	 */
	public static Bundle a(int minPlayers, int maxPlayers, long mask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min", minPlayers);
		criteria.putInt("max", maxPlayers);
		criteria.putLong("mask", mask);
		return criteria;
	}
}

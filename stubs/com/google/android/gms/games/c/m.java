package com.google.android.gms.games.c;

import com.google.android.gms.common.api.d;

/**
 * Stand-in for the Google Play games players API.
 */
public final class m {

	/**
	 * @param client
	 * @return the id of the signed-in player
	 */
	public static String a(d client) {
		return client.getPlayerId();
	}
}

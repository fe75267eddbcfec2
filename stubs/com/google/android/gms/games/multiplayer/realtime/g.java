package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

/**
 * Stand-in for the Google Play games builder of a room configuration.
 */
public final class g {

	final j updateListener;
	/** Listener of the room's changes. */
	public i c;
	/** Listener of the messages received. */
	public b b;
	/** Auto-match criteria, made by {@link f#a(int, int, long)}. */
	public Bundle g;

	public g(j updateListener, byte unused) {
		// Keeps a null listener without a check, unlike the Play games room configuration builder,
		// which throws when given none.
		this.updateListener = updateListener;
	}
}

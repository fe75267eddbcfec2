package com.google.android.gms.common.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Google Play services sign-in client. It signs in a local player: the player id
 * is the system property <code>gms.player.id</code>, or else an id made once for this app install
 * and kept in its SharedPreferences. An empty <code>gms.player.id</code> means there is no
 * account, and the sign-in fails. Results are reported on the main thread.
 */
public final class d {

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connecting;
	/** Non-null once signed in. */
	private String playerId;

	public d(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/**
	 * @return true while a sign-in is under way
	 */
	public boolean c() {
		return connecting;
	}

	/**
	 * @return true once the player is signed in
	 */
	public boolean d() {
		return playerId != null;
	}

	/**
	 * Signs the player in, unless a sign-in is under way or done. The outcome is reported later,
	 * on the main thread.
	 */
	public void connect() {
		if (connecting || playerId != null) {
			return;
		}
		connecting = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				connecting = false;
				// The player id comes from a system property or a random id kept per install, with
				// no account and no server, unlike Play Games sign-in.
				String id = System.getProperty("gms.player.id");
				if (id == null) {
					SharedPreferences prefs = context.getSharedPreferences("gms_player", Context.MODE_PRIVATE);
					id = prefs.getString("id", null);
					if (id == null) {
						id = "player-" + UUID.randomUUID();
						prefs.edit().putString("id", id).commit();
					}
				}
				if (id.isEmpty()) {
					failedListener.onConnectionFailed();
				} else {
					playerId = id;
					callbacks.onConnected();
				}
			}
		});
	}

	/**
	 * @return the signed-in player's id, or null before sign-in
	 */
	public String getPlayerId() {
		return playerId;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Runs the given code on the main thread, where the client's results are reported.
	 * @param runnable
	 */
	public void post(Runnable runnable) {
		handler.post(runnable);
	}
}

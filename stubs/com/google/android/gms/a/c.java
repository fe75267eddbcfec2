package com.google.android.gms.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.l;

/**
 * Stand-in for the Google Play services cloud save. It keeps one byte array per signed-in player,
 * in the app's SharedPreferences, and gives it back. Writes are applied one at a time on this
 * device, so no conflict ever arises and none is reported.
 */
public final class c {

	private final d client;

	private c(d client) {
		this.client = client;
	}

	/**
	 * @param client
	 * @return the pending load of the player's saved bytes; {@link #a(l)} runs it
	 */
	public static c a(d client) {
		return new c(client);
	}

	/**
	 * Loads the saved bytes and reports them to the callback on the main thread, as a {@link k}
	 * whose b() holds them (h() is null when nothing is stored). When no player is signed in,
	 * both b() and c() are null.
	 * @param callback
	 */
	public void a(final l callback) {
		final k result = client.d() ? new k(new j(read(client)), null) : new k(null, null);
		client.post(new Runnable() {
			@Override
			public void run() {
				callback.a(result);
			}
		});
	}

	/**
	 * Saves the bytes of the signed-in player; does nothing when no player is signed in.
	 * @param client
	 * @param data
	 */
	public static void a(d client, byte[] data) {
		if (client.d()) {
			// The bytes are kept only in this device's SharedPreferences, unlike cloud save, which
			// stores them on the server.
			prefs(client).edit().putString(client.getPlayerId(), Base64.encodeToString(data, Base64.NO_WRAP)).commit();
		}
	}

	/**
	 * Resolves a conflict by saving the chosen bytes. There is one slot per player, so the key and
	 * version of the conflict only name it.
	 * @param client
	 * @param key
	 * @param version
	 * @param data
	 */
	public static void a(d client, int key, String version, byte[] data) {
		// The key and version are ignored in this stub, unlike cloud save, which writes the
		// resolved bytes to the slot the key names.
		a(client, data);
	}

	private static byte[] read(d client) {
		String saved = prefs(client).getString(client.getPlayerId(), null);
		return saved == null ? null : Base64.decode(saved, Base64.NO_WRAP);
	}

	private static SharedPreferences prefs(d client) {
		return client.getContext().getSharedPreferences("gms_saved_state", Context.MODE_PRIVATE);
	}
}

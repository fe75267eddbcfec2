/*
 * onStart connects by itself only when AppState.autoLogin is set, and startSignIn is the explicit
 * route. Because onConnected and onDataChanged forward to startMatch and leaveGame, a subclass can
 * override either level; overriding onConnected skips startMatch unless it calls super. The empty
 * hooks do nothing until a subclass fills them in.
 */
package com.zalbevio.briscola.astartup.framework.base;

import android.app.Activity;

import com.google.android.gms.common.api.ConnectionCallbacks;
import com.google.android.gms.common.api.OnConnectionFailedListener;
import com.google.android.gms.common.api.d;

/**
 * Activity that owns a sign-in client. A successful sign-in is reported with onConnected, which
 * goes on to startMatch; a failed one with onDataChanged, which goes on to leaveGame. Subclasses
 * override what they need.
 */
public class BaseActivity extends Activity implements ConnectionCallbacks, OnConnectionFailedListener {

	private final d apiClient = new d(this, this, this);

	/**
	 * Constructor of the <code>BaseActivity</code> class.
	 * @param requestedClients the services the activity asks of the client, as bits: 1 games
	 *            (sign-in, player id, rooms), 4 saved state. Every activity asks for both (5), and
	 *            the local client serves both, so the value is not needed.
	 */
	public BaseActivity(int requestedClients) {
	}

	public d getApiClient() {
		return apiClient;
	}

	/**
	 * Signs in, unless a sign-in is under way. When the player is already signed in, the success
	 * is reported at once with onConnected.
	 */
	public void startSignIn() {
		// A true apiClient.d() skips connect and calls onConnected directly, so startMatch runs
		// within this call.
		if (apiClient.d()) {
			onConnected();
		} else {
			apiClient.connect();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Without autoLogin nothing connects until startSignIn is called.
		if (AppState.autoLogin) {
			apiClient.connect();
		}
	}

	@Override
	public void onConnected() {
		startMatch();
	}

	@Override
	public void onConnectionFailed() {
		onDataChanged();
	}

	/**
	 * Called when the sign-in failed.
	 */
	public void onDataChanged() {
		leaveGame();
	}

	public void startMatch() {
	}

	public void leaveGame() {
	}

	public void markNotWaiting() {
	}

	public void onGameEnded() {
	}

	public void onConnectedNoop() {
	}
}

package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services callback told when a client could not connect.
 */
public interface OnConnectionFailedListener {

	void onConnectionFailed();
}

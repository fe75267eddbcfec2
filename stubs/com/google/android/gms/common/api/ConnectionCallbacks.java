package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services callback told when a client has connected.
 */
public interface ConnectionCallbacks {

	void onConnected();
}

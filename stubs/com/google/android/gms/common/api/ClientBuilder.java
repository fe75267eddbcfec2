package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.ClientSettings;

/**
 * Stand-in for the Google Play services builder of an API's client.
 */
public interface ClientBuilder {

	int getVersion();

	Client buildClient(Context context, Looper looper, ClientSettings clientSettings, ApiOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener);
}

/*
 * Only stores the arguments it is built with and never connects or calls the callbacks, unlike the
 * Google+ client, which connects to Google Play services and reports through them.
 */
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Client;
import com.google.android.gms.common.api.ConnectionCallbacks;
import com.google.android.gms.common.api.OnConnectionFailedListener;

/**
 * Stand-in for the Google+ client: holds its session and the callbacks it reports to.
 */
public final class PlusClientImpl implements Client {

	public final Context context;
	public final Looper looper;
	public final ConnectionCallbacks callbacks;
	public final OnConnectionFailedListener failedListener;
	public final PlusSession session;

	public PlusClientImpl(Context context, Looper looper, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener, PlusSession session) {
		this.context = context;
		this.looper = looper;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
		this.session = session;
	}
}

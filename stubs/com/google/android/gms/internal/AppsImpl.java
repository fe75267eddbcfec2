package com.google.android.gms.internal;

import com.google.android.gms.common.api.ClientBuilder;
import com.google.android.gms.plus.Apps;

/**
 * Stand-in for the Google+ Apps API implementation, served by the clients of the given builder.
 */
public final class AppsImpl implements Apps {

	public final ClientBuilder clientBuilder;

	public AppsImpl(ClientBuilder clientBuilder) {
		this.clientBuilder = clientBuilder;
	}
}

package com.google.android.gms.internal;

import com.google.android.gms.common.api.ClientBuilder;
import com.google.android.gms.plus.Owners;

/**
 * Stand-in for the Google+ Owners API implementation, served by the clients of the given builder.
 */
public final class OwnersImpl implements Owners {

	public final ClientBuilder clientBuilder;

	public OwnersImpl(ClientBuilder clientBuilder) {
		this.clientBuilder = clientBuilder;
	}
}

package com.google.android.gms.internal;

import com.google.android.gms.common.api.ClientBuilder;
import com.google.android.gms.plus.Moments;

/**
 * Stand-in for the Google+ Moments API implementation, served by the clients of the given builder.
 */
public final class MomentsImpl implements Moments {

	public final ClientBuilder clientBuilder;

	public MomentsImpl(ClientBuilder clientBuilder) {
		this.clientBuilder = clientBuilder;
	}
}

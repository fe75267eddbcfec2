package com.google.android.gms.internal;

import com.google.android.gms.common.api.ClientBuilder;
import com.google.android.gms.plus.People;

/**
 * Stand-in for the Google+ People API implementation, served by the clients of the given builder.
 */
public final class PeopleImpl implements People {

	public final ClientBuilder clientBuilder;

	public PeopleImpl(ClientBuilder clientBuilder) {
		this.clientBuilder = clientBuilder;
	}
}

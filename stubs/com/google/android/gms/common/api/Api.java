package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services API descriptor: names the builder of the API's clients.
 */
public final class Api {

	public final ClientBuilder clientBuilder;

	public Api(ClientBuilder clientBuilder) {
		this.clientBuilder = clientBuilder;
	}
}

package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services OAuth scope: the scope's URI.
 */
public final class Scope {

	public final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}
}

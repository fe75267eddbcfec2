package com.google.android.gms.internal;

import java.io.IOException;

/**
 * Stand-in for the Google Play services error of a value that does not fit a token store.
 */
public class TokenStoreException extends IOException {

	public TokenStoreException(String message) {
		super(message);
	}
}

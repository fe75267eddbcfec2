package com.google.android.gms.internal;

import java.util.Base64;

/**
 * Stand-in for the Google Play services token encoder: URL-safe Base64 without padding.
 */
public class TokenEncoder {

	public String encode(byte[] data) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
	}
}

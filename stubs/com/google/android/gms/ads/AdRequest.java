package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request, built with {@link Builder}.
 */
public final class AdRequest {

	AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request builder.
 */
public final class c_2 {

	/**
	 * @return a new request
	 */
	public b_2 a() {
		return new b_2();
	}
}

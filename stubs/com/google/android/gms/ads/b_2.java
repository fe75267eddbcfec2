package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request that {@link c_2} builds.
 */
public final class b_2 {

	b_2() {
	}
}

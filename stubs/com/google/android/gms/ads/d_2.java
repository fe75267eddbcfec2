package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads holder of the size the game screen asks for.
 */
public final class d_2 {

	/** The banner size of the game screen. */
	public static final AdSize a = new AdSize();
}

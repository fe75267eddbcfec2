package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner size. No ad is shown, so a size carries no value.
 */
public final class AdSize {

	/** The banner size the game, menu and statistics screens ask for. */
	public static final AdSize BANNER = new AdSize();

	/**
	 * An AdSize here carries no width or height, unlike the Mobile Ads AdSize.
	 */
	AdSize() {
	}
}

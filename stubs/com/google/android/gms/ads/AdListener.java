package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads event listener. No ad is shown, so no event is reported.
 */
public abstract class AdListener {
}

package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services result of a call, handed to an {@link l}.
 */
public interface k {
}

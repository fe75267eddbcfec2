package com.google.android.gms.plus;

/**
 * Stand-in for the Google+ Moments API.
 */
public interface Moments {
}

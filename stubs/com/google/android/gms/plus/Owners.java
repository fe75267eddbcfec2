package com.google.android.gms.plus;

/**
 * Stand-in for the Google+ Owners API.
 */
public interface Owners {
}

package com.google.android.gms.plus;

/**
 * Stand-in for the Google+ Apps API.
 */
public interface Apps {
}

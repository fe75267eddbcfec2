package com.google.android.gms.plus;

/**
 * Stand-in for the Google+ People API.
 */
public interface People {
}

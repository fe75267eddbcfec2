package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services client of one API.
 */
public interface Client {
}

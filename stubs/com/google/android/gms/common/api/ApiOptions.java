package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services options given when an API's client is built.
 */
public interface ApiOptions {
}

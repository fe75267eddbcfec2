package com.google.android.gms.plus.internal;

/**
 * Stand-in for the Google+ extras common to a client's calls. None are given.
 */
public final class PlusCommonExtras {
}

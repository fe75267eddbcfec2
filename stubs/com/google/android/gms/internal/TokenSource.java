package com.google.android.gms.internal;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Stand-in for the Google Play services source of signal tokens.
 */
public interface TokenSource {

	String getToken(Context context);

	String getTokenForKey(Context context, String key);

	void injectTouch(int x, int y, int timestamp);

	void recordTouch(MotionEvent event);
}

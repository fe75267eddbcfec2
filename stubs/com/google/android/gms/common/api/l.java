package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services callback that receives the result of a call.
 */
public interface l {

	/**
	 * Called on the main thread with the result.
	 * @param result
	 */
	void a(k result);
}

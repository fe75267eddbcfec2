package com.zalbevio.briscola.astartup;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener bound to the game activity.
 */
final class AdCloseListener extends AdListener {

	/**
	 * Keeps the activity but overrides no callback, so ad events get AdListener's default
	 * handling.
	 */
	final BaseGameActivity activity;

	/**
	 * Constructor of the <code>AdCloseListener</code> class.
	 * @param activity
	 */
	AdCloseListener(BaseGameActivity activity) {
		super();
		this.activity = activity;
	}
}

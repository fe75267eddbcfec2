/*
 * Ad listener that holds the menu activity but overrides no callback, so AdListener's default
 * handling applies.
 */
package com.zalbevio.briscola.main;

import com.google.android.gms.ads.AdListener;

final class MenuAdListener extends AdListener {


	final MenuActivity activity;


    MenuAdListener(MenuActivity activity) {
		this.activity = activity;
	}

}

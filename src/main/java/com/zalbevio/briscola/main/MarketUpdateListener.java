/*
 * Dialog button handler that opens the app's own store page through a market URI built from the
 * package name; which button was pressed is ignored.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of this app.
 */
public final class MarketUpdateListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	public MarketUpdateListener(Activity activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// With no app for the market scheme, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));

	}

}

/*
 * Finishes the activity on a button press; unlike the other finishing listeners it does not call
 * dismiss on the dialog.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
	
	private final Activity activity;
	
	public FinishOnClickListener(Activity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		activity.finish();
		
	}

}

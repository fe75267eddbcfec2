/*
 * Button handler that dismisses the dialog and then finishes the activity given at construction.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
	
	private final Activity activity;
	
	DismissAndFinishListener(Activity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		activity.finish();
		
	}

}

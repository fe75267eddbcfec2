/*
 * Sets RESULT_OK before dismissing and finishing, so the activity that started this one receives
 * an OK result.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	
	private final Activity activity;
	
	FinishActivityListener(Activity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		activity.setResult(Activity.RESULT_OK);
		
		dialog.dismiss();
		
		activity.finish();
		
	}
	
}

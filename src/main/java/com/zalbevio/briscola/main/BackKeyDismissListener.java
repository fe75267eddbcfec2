package com.zalbevio.briscola.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back closes the dialog and finishes its activity, as the dialog's button does. Other keys are
 * consumed and leave the dialog showing.
 */
public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

	private final Activity activity;

	public BackKeyDismissListener(Activity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.finish();
		}
		
		return true;
		
	}

}

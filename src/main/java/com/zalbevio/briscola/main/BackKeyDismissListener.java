package com.zalbevio.briscola.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Any key code and action dismisses the dialog; the key is consumed.
 */
public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		dialog.dismiss();
		
		return true;
		
	}

}

/*
 * Closes the dialog on any key event and reports it as handled, whatever key or action.
 */
package com.zalbevio.briscola.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		dialog.dismiss();
		return true;
	}
}

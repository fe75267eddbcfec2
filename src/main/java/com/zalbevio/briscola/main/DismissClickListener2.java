/*
 * Closes the dialog whichever button is clicked.
 */
package com.zalbevio.briscola.main;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}

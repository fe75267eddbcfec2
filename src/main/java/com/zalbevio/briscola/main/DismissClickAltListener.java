/*
 * Button handler that only dismisses its dialog and has no other effect.
 */
package com.zalbevio.briscola.main;

import android.content.DialogInterface;

final class DismissClickAltListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
	}

}

/*
 * Handles the negative button of the stats reset confirmation by only dismissing the dialog, so no
 * statistics change on this path.
 */
package com.zalbevio.briscola.main;

import android.content.DialogInterface;

final class CancelResetListener implements DialogInterface.OnClickListener {
	
	final StatsTouchListener parentListener;
	
	CancelResetListener(StatsTouchListener parentListener) {
		
		this.parentListener = parentListener;
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		
	}

}

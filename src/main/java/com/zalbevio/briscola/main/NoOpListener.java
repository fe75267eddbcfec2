/*
 * Dialog click handler that takes no action, for buttons that need nothing beyond the dialog's own
 * behaviour.
 */
package com.zalbevio.briscola.main;

import android.content.DialogInterface;

final class NoOpListener implements android.content.DialogInterface.OnClickListener {
    final MenuActivity activity;

    NoOpListener(MenuActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener
     */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// nothing to do
	}

}

package com.zalbevio.briscola.main;

import android.content.DialogInterface;

final class FinishListener implements android.content.DialogInterface.OnClickListener {
    final MenuActivity activity;

    FinishListener(MenuActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener
     * finishes the menu activity
     */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Ends the menu activity whichever button was pressed, since which is ignored.
		activity.finish();
	}

}

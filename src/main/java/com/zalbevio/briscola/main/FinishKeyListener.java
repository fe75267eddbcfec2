package com.zalbevio.briscola.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
*<pre>
* Listener: finishes the menu activity on any key
* onKey Listener
* </pre>
*/
final class FinishKeyListener implements android.content.DialogInterface.OnKeyListener {
    final MenuActivity activity;

    FinishKeyListener(MenuActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnKeyListener
     */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Any key, on press or release, ends the activity. Returning true marks the event handled,
		// so the dialog does no default key handling.
		activity.finish();
		return true;
	}

}

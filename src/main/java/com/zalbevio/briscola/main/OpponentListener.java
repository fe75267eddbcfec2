/*
 * Handles the opponent choice. The clicked index picks a code, which is stored in
 * activity.savedMatch, and a value from a parallel array; only the value "CPU" goes on to start a
 * match.
 */
package com.zalbevio.briscola.main;

import android.content.DialogInterface;

import com.zalbevio.briscolafree.R;

final class OpponentListener implements android.content.DialogInterface.OnClickListener {
    final MenuActivity activity;

    OpponentListener(MenuActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener
     */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String codes[] = activity.getResources().getStringArray(R.array.SceltaAvversarioCodici);
		activity.savedMatch = codes[which];
    	// Any other value only records the code and starts nothing here.
    	if(activity.getResources().getStringArray(R.array.SceltaAvversarioValori)[which].equals("CPU")) {
    	 activity.startMatch();
    	}
		
	}

}

/*
 * Builds the styled dialogs for connection and network messages through DialogBuilder. The confirm
 * dialog wires OK to ConnectionRetryListener, the negative button to DismissAndFinishListener and
 * cancellation to CancelGameListener, all bound to the same activity and view. The message dialog
 * has only an OK that sets RESULT_OK and finishes the activity, and cannot be cancelled.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;

import com.zalbevio.briscolafree.R;

public final class DialogHelper {
	
	public static StyledDialog createConfirmDialog(Activity activity, GameView view, String title, String message) {
		
		DialogBuilder builder = new DialogBuilder(activity);
		
		builder.title = title;
		
		builder.message = message;
		
		DialogBuilder buttonsBuilder = builder.setPositiveButton("OK", new ConnectionRetryListener(view, activity)).setNegativeButton(R.string.msg_no, new DismissAndFinishListener(activity));
		
		buttonsBuilder.cancelable = true;
		
		StyledDialog dialog = buttonsBuilder.create();
		
		dialog.setOnCancelListener(new CancelGameListener(view));
		
		return dialog;
		
	}
	
	public static StyledDialog createMessageDialog(Activity activity, String title, String message) {
		
		DialogBuilder builder = new DialogBuilder(activity);
		
		builder.title = title;
		
		builder.message = message;
		
		DialogBuilder buttonsBuilder = builder.setPositiveButton("OK", new FinishActivityListener(activity));
		
		buttonsBuilder.cancelable = false;
		
		return buttonsBuilder.create();
		
	}
	
	public static void showNetworkAlert(Activity activity) {
		
		createMessageDialog(activity, activity.getString(R.string.msg_attenzione), activity.getString(R.string.msg_enable_network)).show();
		
	}

}

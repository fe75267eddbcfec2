package com.zalbevio.briscola.astartup;

import android.os.Handler;
import android.os.Message;

import com.zalbevio.briscola.main.BackKeyDismissListener;
import com.zalbevio.briscola.main.DialogBuilder;
import com.zalbevio.briscola.main.DialogKeyDismissListener;
import com.zalbevio.briscola.main.DismissFinishListener;
import com.zalbevio.briscola.main.FinishOnClickListener;
import com.zalbevio.briscola.main.MarketUpdateListener;
import com.zalbevio.briscolafree.R;

/**
 * Listen for update and connection messages and present the alert.
 */
final class UpdateHandler extends Handler {

	/**
	 * Holds the activity strongly for as long as the handler lives.
	 */
	final BaseGameActivity activity;

	/**
	 * Constructor of the <code>UpdateHandler</code> class.
	 * @param activity
	 */
	UpdateHandler(BaseGameActivity activity) {
		super();
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(final Message msg) {

		// 99 and 98 match the arg1 values StartupState sends. Any other value is ignored.
		if (msg.arg1 == 99) {
			// Dialog of Updates
			DialogBuilder alertBuilder = new DialogBuilder(activity);
			alertBuilder.title = "Aggiornamento applicazione";
			alertBuilder.message = "E' necessario aggiornare l'applicazione dal Market";
			DialogBuilder alert = alertBuilder
					.setPositiveButton(R.string.msg_si, new MarketUpdateListener(activity))
					.setNegativeButton(R.string.msg_no, new DismissFinishListener(activity));
			// Not cancelable, so the user has to use a button. The buttons are handled by
			// MarketUpdateListener and DismissFinishListener.
			alert.cancelable = false;
			alert.keyListener = new DialogKeyDismissListener();
			alert.create().show();
		} else if (msg.arg1 == 98) {
			// Dialog of Internet Connection
			DialogBuilder alertBuilder = new DialogBuilder(activity);
			alertBuilder.title = "Attenzione";
			alertBuilder.message = "E' necessario abilitare la connessione Internet";
			DialogBuilder alert = alertBuilder
					.setPositiveButton("Chiudi", new FinishOnClickListener(activity));
			// The single button, handled by FinishOnClickListener, and Back both close the app.
			alert.cancelable = false;
			alert.keyListener = new BackKeyDismissListener(activity);
			alert.create().show();
		}
	}
}

package com.zalbevio.briscola.main;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a view click on the positive button to builder.positiveListener with BUTTON_POSITIVE;
 * the field is read at click time, so it may be set later.
 */
final class PositiveButtonListener implements View.OnClickListener {
	
	final DialogBuilder builder;
	
	private final StyledDialog dialog;
	
	PositiveButtonListener(DialogBuilder builder, StyledDialog dialog) {
		
		this.builder = builder;
		
		this.dialog = dialog;
		
	}
	
	@Override
	public final void onClick(View view) {
		
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		
	}

}

/*
 * Forwards a view click on the negative button to builder.negativeListener with BUTTON_NEGATIVE;
 * the field is read at click time, so it may be set later.
 */
package com.zalbevio.briscola.main;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
	
	final DialogBuilder builder;
	
	private final StyledDialog dialog;
	
	NegativeButtonListener(DialogBuilder builder, StyledDialog dialog) {
		
		this.builder = builder;
		
		this.dialog = dialog;
		
	}
	
	@Override
	public final void onClick(View view) {
		
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		
	}

}

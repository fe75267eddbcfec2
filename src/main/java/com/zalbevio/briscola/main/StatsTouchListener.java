/*
 * Makes the reset button on StatisticsView act as a button. A touch-down inside its bounds marks
 * it pressed and darkens its label; the following up opens a confirmation whose OK runs
 * ResetStatsListener and whose Cancel runs CancelResetListener. Every up clears the flag and
 * restores the label colour.
 */
package com.zalbevio.briscola.main;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.briscolafree.R;

final class StatsTouchListener implements View.OnTouchListener {
	
	final StatisticsView statsView;
	
	StatsTouchListener(StatisticsView statsView) {
		
		this.statsView = statsView;
		
	}	

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		final float x = event.getX();

		final float y = event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {	
			
			// Bounds are strict on every side, so at scale 1 a touch exactly on x 110 or 217, or
			// on y 368 or 394, misses the button.
			if (x > statsView.resetButtonX && x < statsView.resetButtonX + statsView.resetButtonWidth) {
				
				if (y > statsView.resetButtonY && y < statsView.resetButtonY + statsView.resetButtonHeight) {
					
					statsView.pressed = 1;
					
					statsView.resetPaint.setColor(Color.BLACK);
					
					statsView.invalidate();
					
				}
				
			}
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			
			// Only the down position is tested; once pressed, an up anywhere opens the dialog
			// because moves are ignored.
			if (statsView.pressed > 0) {
				
				DialogBuilder builder = new DialogBuilder(statsView.activity);
				
				builder.title = statsView.activity.getString(R.string.azzera_title_confirm);
				
				builder.message = statsView.activity.getString(R.string.azzera_message);
				
				DialogBuilder buttonsBuilder = builder.setPositiveButton("OK", new ResetStatsListener(this));
				
				CancelResetListener cancelListener = new CancelResetListener(this);
				
				buttonsBuilder.negativeText = "Cancel";
				
				buttonsBuilder.negativeListener = cancelListener;
				
				builder.create().show();
				
			}
			
			statsView.pressed = 0;
			
			statsView.resetPaint.setColor(Color.argb(255, 241, 217, 159));
			
			statsView.invalidate();	
			
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			
		}
		
		// Returning true consumes every event, so this listener keeps receiving the gesture
		// through its up.
		return true;
		
	}

}

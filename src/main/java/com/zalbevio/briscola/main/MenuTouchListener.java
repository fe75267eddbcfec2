/*
 * Turns touches on the MenuView into menu actions in two phases. ACTION_DOWN hit-tests the point
 * against the row rectangles and the info button that MenuView computed, and stores the hit in
 * menu.pressedButton so that onDraw highlights it. ACTION_UP acts only if the release lands inside
 * the same rectangle; it then switches menu.screenState itself, shows a dialog, or passes the
 * button number and state to MenuNavigator.handleMenuChoice. Which rows accept a press depends on
 * screenState, activity.signedIn and MenuActivity.hasSavedMatch, using the same tests MenuView
 * uses to draw them.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.briscola.astartup.SoundRegistry;
import com.zalbevio.briscola.main.menu.MenuNavigator;
import com.zalbevio.briscolafree.R;

/**
 * This is the listener called when the user taps on the Activity's menu.
 * 
 */		
final class MenuTouchListener implements View.OnTouchListener {
    
    /**
     * Shared with MenuView: the listener reads its geometry fields and writes pressedButton,
     * screenState and infoPaint, then calls invalidate so onDraw reflects the change.
     */
    final MenuView menu;
    
    MenuTouchListener( MenuView menuView ) {
		menu = menuView;
	}
	
	// highlights the pressed button on touch down and runs its action on touch up
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		
		// Touch down only records which button was hit and redraws it highlighted; nothing runs
		// until the finger is lifted.
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			
			// Rows 1 and 2 accept a press in every screen state. All bounds are strict, so a touch
			// exactly on a row edge or in the 4-unit gap between rows hits nothing.
			if ( ( x > menu.innerLeft ) && ( x < menu.innerRight ) && ( y > menu.row1Y ) && ( y < menu.row1Bottom ) ) {
				menu.pressedButton = 1;
				menu.invalidate();
			} else if ( ( x > menu.innerLeft ) && ( x < menu.innerRight ) && ( y > menu.row2Y ) && ( y < menu.row2Bottom ) ) {
				menu.pressedButton = 2;
				menu.invalidate();
			} else if ( ( x > menu.innerLeft ) && ( x < menu.innerRight ) && ( y > menu.row3Y ) && ( y < menu.row3Bottom )
					&& ( ( menu.screenState == 0 ) || ( menu.screenState == 1 ) || ( ( menu.screenState == 2 ) && ( menu.activity.signedIn ) ) ) ) {
				menu.pressedButton = 3;
				menu.invalidate();
			} else if ( ( x > menu.innerLeft ) && ( x < menu.innerRight ) && ( y > menu.row4Y ) && ( y < menu.row4Bottom )
					&& ( ( menu.screenState == 0 ) || ( menu.screenState == 1 ) || ( ( menu.screenState == 2 ) && ( menu.activity.signedIn ) ) ) ) {
				menu.pressedButton = 4;
				menu.invalidate();
			} else if ( ( ( ( menu.screenState == 1 ) && ( MenuActivity.hasSavedMatch ) ) || ( menu.screenState == 0 ) )
					&& ( x > menu.innerLeft ) && ( x < menu.innerRight ) && ( y > menu.row5Y ) && ( y < menu.row5Bottom ) ) {
				menu.pressedButton = 5;
				menu.invalidate();
			}  else if ( ( x > menu.infoButtonLeft ) && ( x < ( menu.infoButtonLeft + menu.infoButtonWidth ) )
					&& ( y > menu.infoButtonTop ) && ( y < ( menu.infoButtonTop + menu.infoButtonHeight ) ) ) {
				// 99 marks the info button, which lies below the bottom row and outside the 1 to 5
				// range used for rows.
				menu.pressedButton = 99;
				// Darkens the INFO label while pressed; the lighter color is put back on every
				// touch up.
				menu.infoPaint.setColor( Color.BLACK );
				menu.invalidate();
			}
			

		} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
			// ACTION_MOVE does nothing, so a finger that leaves the button and comes back still
			// triggers it if released inside the originally pressed rectangle.
			if ( menu.pressedButton > 0 ) {
				// We want to handle the touch of the play button when there's no saved match to be resumed and even when there's one
				// at the same time but in this case we've to consider a shift of value for all the buttons below this one. When there isn't
				// a saved match than the variable pressedButton gets increased by one in order to handle exactly the same mechanism
				// as when there is a saved match to be resumed and when there isn't
				if ( ( menu.pressedButton == 1 ) && ( x > menu.innerLeft ) && ( x < menu.innerRight ) && ( y > menu.row1Y ) && ( y < menu.row1Bottom ) ) {
					if ( MenuActivity.soundEnabled )
						SoundRegistry.clickSound.play();
					
					// Example: in state 1 with no saved match, row 1 shows the label at index 1,
					// so pressedButton 1 becomes 2 and handleMenuChoice receives the same number
					// as when a saved match fills row 1.
					if ( !MenuActivity.hasSavedMatch && menu.screenState != 2 && menu.screenState != 0 ) {
						menu.pressedButton++;
					}
					
					// In state 0 row 1 does not call the navigator; it only switches the menu to
					// state 2, which the redraw below then shows.
					if ( menu.screenState == 0 ) {
						menu.screenState = 2;
					} else {
						MenuNavigator.handleMenuChoice( menu.activity, menu.pressedButton, menu.screenState );
					}
						
					
				} else if ( ( menu.pressedButton == 2 ) && ( x > menu.innerLeft ) && ( x < menu.innerRight ) && ( y > menu.row2Y ) && ( y < menu.row2Bottom ) ) {
					if ( MenuActivity.soundEnabled )
						SoundRegistry.clickSound.play();
					
					if ( !MenuActivity.hasSavedMatch && menu.screenState != 2 && menu.screenState != 0 ) {
						menu.pressedButton++;
					}
					
					if ( menu.screenState == 0 ) {
						final MenuActivity activity = menu.activity;
						// The dialog cannot be cancelled by touching outside it; it closes only
						// through its two buttons or the supplied key listener.
						DialogBuilder builder = new DialogBuilder( activity )
								.setTitle( R.string.versione_completa_titolo )
								.setMessage( R.string.versione_completa_corpo )
								.setPositiveButton( R.string.buy_button, new MarketUpdateListener( activity ) )
								.setNegativeButton( R.string.quit_button, new DismissClickListener() );
						builder.cancelable = false;
						builder.keyListener = new DismissKeyListener();
						builder.create().show();
					} else if ( menu.screenState == 2 && !menu.activity.signedIn ) {
						menu.screenState = 0;
					} else {
						MenuNavigator.handleMenuChoice( menu.activity, menu.pressedButton, menu.screenState );
					}
					
				} else if ( ( menu.pressedButton == 3 ) && ( x > menu.innerLeft ) && ( x < menu.innerRight ) && ( y > menu.row3Y ) && ( y < menu.row3Bottom ) ) {
					if ( MenuActivity.soundEnabled )
						SoundRegistry.clickSound.play();
					
					if ( !MenuActivity.hasSavedMatch && menu.screenState != 2 && menu.screenState != 0 ) {
						menu.pressedButton++;
					}
					
					MenuNavigator.handleMenuChoice( menu.activity, menu.pressedButton, menu.screenState );
				} else if ( ( menu.pressedButton == 4 ) && ( x > menu.innerLeft ) && ( x < menu.innerRight ) && ( y > menu.row4Y ) && ( y < menu.row4Bottom ) ) {
					if ( MenuActivity.soundEnabled )
						SoundRegistry.clickSound.play();
					
					if ( !MenuActivity.hasSavedMatch && menu.screenState != 2 && menu.screenState != 0 ) {
						menu.pressedButton++;
					}
					
					// In state 1 without a saved match, row 4 shows the back label: pressedButton
					// 4 is shifted to 5, and the menu returns to state 0. With a saved match, row
					// 4 goes to handleMenuChoice with 4 and 1.
					if ( menu.screenState == 1 && menu.pressedButton == 5 ) {
						menu.screenState = 0;
					} else if ( menu.screenState == 2 ) {
						menu.screenState = 0;
					} else {
						MenuNavigator.handleMenuChoice( menu.activity, menu.pressedButton, menu.screenState );
					}
				} else if ( ( menu.pressedButton == 5 ) && ( x > menu.innerLeft ) && ( x < menu.innerRight ) && ( y > menu.row5Y ) && ( y < menu.row5Bottom ) ) {
					// A press on row 5 in state 2 is ignored here, though pressedButton is still
					// cleared below.
					if ( ( menu.screenState == 1 ) || ( menu.screenState == 0 ) ) {
						if ( MenuActivity.soundEnabled )
							SoundRegistry.clickSound.play();
						
						if ( !MenuActivity.hasSavedMatch && menu.screenState != 2 && menu.screenState != 0 ) {
							menu.pressedButton++;
						}
						
						if ( menu.screenState == 1 ) {
							menu.screenState = 0;
						} else {
							MenuNavigator.handleMenuChoice( menu.activity, menu.pressedButton, menu.screenState );
						}
					}
				} else if ( ( menu.pressedButton == 99 ) && ( x > menu.infoButtonLeft ) && ( x < ( menu.infoButtonLeft + menu.infoButtonWidth ) )
					&& ( y > menu.infoButtonTop ) && ( y < ( menu.infoButtonTop + menu.infoButtonHeight ) ) ) {
					if ( MenuActivity.soundEnabled ) SoundRegistry.clickSound.play();
					final Activity activity = menu.activity;
					// The info message is the info_message text plus the same text as the
					// full-version dialog, separated by a blank line.
					StringBuilder message = new StringBuilder( activity.getString( R.string.info_message ) ).append( "\n\n" );
					message.append( activity.getString( R.string.versione_completa_corpo ) ).append( "\n" );
					DialogBuilder builder = new DialogBuilder( activity )
							.setTitle( R.string.info_title );
					builder.message = message.toString();
					builder
							.setPositiveButton( R.string.buy_button, new MarketUpdateListener( activity ) )
							.setNegativeButton( R.string.quit_button, new DismissClickAltListener() );
					builder.cancelable = false;
					builder.keyListener = new KeyDismissAltListener();
					builder.create().show();
				}
				
			}
			// Reached on every touch up, whether or not a button fired, so a release outside the
			// pressed rectangle cancels the press and clears its highlight.
			menu.pressedButton = 0;
			menu.infoPaint.setColor( Color.argb( 255, 241, 217, 159 ) );
			menu.invalidate();
			
		} else if ( event.getAction() == MotionEvent.ACTION_MOVE ) {
			//nothing to do here at the moment
		}

		// let the event propagate
		return false;

	}

}

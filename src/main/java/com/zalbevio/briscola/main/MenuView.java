/*
 * Draws the menu as a framed panel with up to five button rows, a title, separators and an info
 * button. It also exposes the row and info-button rectangles to the MenuTouchListener it installs
 * on itself. The constructor loads all drawables and computes the geometry once from
 * MenuActivity.scaleX and scaleY; onDraw only places drawables inside that layout. The rows and
 * labels shown depend on screenState (0, 1 or 2), MenuActivity.hasSavedMatch, activity.signedIn,
 * activity.signingIn and pressedButton. The listener changes these fields before calling
 * invalidate. While drawing, onDraw also writes MenuActivity.topBarHeight and
 * MenuActivity.screenHeight.
 */
package com.zalbevio.briscola.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalbevio.briscola.main.stats.BoardAssets;
import com.zalbevio.briscolafree.R;

/**
 * Custom View class for the menu layout
 */
public final class MenuView extends View {
	
	/** Spacing, in pixels, between the title, the separators and the button rows */
	private int margin;
	/**
	 * Half of margin; both are scaled by scaleY, while the rest of the layout is scaled by scaleX.
	 */
	private int smallMargin;
	private Drawable titleImage;
	private Drawable topCenter;
	private Drawable topLeft;
	private Drawable topRight;
	private Drawable midLeft;
	private Drawable midRight;
	private Drawable center;
	private Drawable bottomLeft;
	private Drawable bottomCenter;
	private Drawable bottomRight;
	/**
	 * Each row gets its own left cap, middle and right cap drawables loaded from the same three
	 * resources. setBounds on one row's instance therefore does not move another row's.
	 */
	private Drawable firstButtonMid;
	private Drawable selectedButtonMid;
	private Drawable selectedButtonLeft;
	private Drawable selectedButtonRight;
	private Drawable firstButtonLeft;
    private Drawable firstButtonRight;
    private Drawable secondButtonMid;
    private Drawable secondButtonLeft;
    private Drawable secondButtonRight;
    private Drawable thirdButtonMid;
    private Drawable thirdButtonLeft;
    private Drawable thirdButtonRight;
    private Drawable fourthButtonMid;
    private Drawable fourthButtonLeft;
    private Drawable fourthButtonRight;
    private Drawable fifthButtonMid;
    private Drawable fifthButtonLeft;
    private Drawable fifthButtonRight;
    private Drawable sixthButtonMid;
    private Drawable sixthButtonLeft;
    private Drawable sixthButtonRight;
    private Drawable separatorTop;
    private Drawable separatorBottom;
    private Drawable bottomButton;
    private Drawable loginButton;
    private Drawable loginPressedButton;
    
    /**
     * Width of the left and right cap pieces of a button; the middle piece fills the space between
     * them.
     */
    private int buttonSide;
	private int buttonHeight;
	
	/**
	 * Horizontal frame edges, ordered outerLeft < innerLeft < innerRight < outerRight; the inner
	 * pair bounds the buttons and is also the horizontal hit range used by the listener.
	 */
	private int outerLeft;
	int innerLeft;
	int innerRight;
	private int outerRight;
	private int topY;
	
	private int titleLeft;
	private int titleRight;
	private int titleTop;
	private int titleBottom;
	private int separatorTopY;
	private int separatorBottomY;
	
	/**
	 * Top and bottom of each 36-unit row, spaced 4 units apart. They are package-private because
	 * MenuTouchListener hit-tests against them.
	 */
	int row1Y;
	int row1Bottom;
	int row2Y;
	int row2Bottom;
	int row3Y;
	int row3Bottom;
	int row4Y;
	int row4Bottom;
	int row5Y;
	int row5Bottom;
	
	/**
	 * Top of the area below row 5, which bounds the center panel and positions the lower
	 * separator.
	 */
	private int bottomTop;
	private int bottomRowTop;
	private int bottomRowBottom;
	
	MenuActivity activity;
	/**
	 * 0 means nothing pressed, 1 to 5 a button row, and 99 the info button.
	 */
	int pressedButton = 0;
	/**
	 * Selects the label set in onDraw: 0, 1 and 2 index the first dimension of multiPlayerText.
	 */
	public int screenState = 0;
	/**
	 * Paint for the INFO label; MenuTouchListener switches its color between pressed and released.
	 */
	Paint infoPaint;
	
	/**
	 * Info button rectangle, horizontally centered under the panel; the listener tests touches
	 * against the same four values.
	 */
	int infoButtonWidth;
	int infoButtonLeft;
	int infoButtonTop;
	int infoButtonHeight;
	
	public OnTouchListener touchListener;

	/**
	 * The context is cast to MenuActivity, so this view can only be created by that activity; any
	 * other context throws ClassCastException.
	 */
	public MenuView(Context context) {
		super( context );
		
		this.activity = (MenuActivity) context;
		infoPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		infoPaint.setTextSize( 13.5f * MenuActivity.scaleX );
		infoPaint.setColor( Color.argb(255, 241, 217, 159) );
		infoPaint.setFakeBoldText( true );
		infoPaint.setTextAlign( Paint.Align.CENTER );
		
		// At scaleY 1 the margins are 20 and 10; the title, separators and first row are stacked
		// using them.
		margin = (int)(20 * MenuActivity.scaleY);
		smallMargin = (int)(10 * MenuActivity.scaleY);
		
		setFocusable( true );
		setFocusableInTouchMode( true );
		setClickable( true );
		
		// obtain appropriate images for all the parts
		// of the Activity's layout
		titleImage = activity.getResources().getDrawable( R.drawable.scritta_briscola_2_menuhead );
		topCenter = activity.getResources().getDrawable( R.drawable.top_center );
		topLeft = activity.getResources().getDrawable( R.drawable.top_sx );
		topRight = activity.getResources().getDrawable( R.drawable.top_dx );
		midLeft = activity.getResources().getDrawable( R.drawable.mid_sx );
		midRight = activity.getResources().getDrawable( R.drawable.mid_dx );
		center = activity.getResources().getDrawable( R.drawable.center );
		bottomLeft = activity.getResources().getDrawable( R.drawable.bot_sx );
		bottomCenter = activity.getResources().getDrawable( R.drawable.bot_mid );
		bottomRight = activity.getResources().getDrawable( R.drawable.bot_dx );
		firstButtonMid = activity.getResources().getDrawable( R.drawable.std_button_mid );
		selectedButtonMid = activity.getResources().getDrawable( R.drawable.selected_button_mid );
		selectedButtonLeft = activity.getResources().getDrawable( R.drawable.selected_button_sx );
		selectedButtonRight = activity.getResources().getDrawable( R.drawable.selected_button_dx );
		firstButtonLeft = activity.getResources().getDrawable( R.drawable.std_button_sx );
	    firstButtonRight = activity.getResources().getDrawable( R.drawable.std_button_dx );
	    secondButtonMid = activity.getResources().getDrawable( R.drawable.std_button_mid );
	    secondButtonLeft = activity.getResources().getDrawable( R.drawable.std_button_sx );
	    secondButtonRight = activity.getResources().getDrawable( R.drawable.std_button_dx );
	    thirdButtonMid = activity.getResources().getDrawable( R.drawable.std_button_mid );
	    thirdButtonLeft = activity.getResources().getDrawable( R.drawable.std_button_sx );
	    thirdButtonRight = activity.getResources().getDrawable( R.drawable.std_button_dx );
	    fourthButtonMid = activity.getResources().getDrawable( R.drawable.std_button_mid );
	    fourthButtonLeft = activity.getResources().getDrawable( R.drawable.std_button_sx );
	    fourthButtonRight = activity.getResources().getDrawable( R.drawable.std_button_dx );
	    
	    fifthButtonMid = activity.getResources().getDrawable( R.drawable.std_button_mid );
	    fifthButtonLeft = activity.getResources().getDrawable( R.drawable.std_button_sx );
	    fifthButtonRight = activity.getResources().getDrawable( R.drawable.std_button_dx );
	    
	    sixthButtonMid = activity.getResources().getDrawable( R.drawable.std_button_mid );
	    sixthButtonLeft = activity.getResources().getDrawable( R.drawable.std_button_sx );
	    sixthButtonRight = activity.getResources().getDrawable( R.drawable.std_button_dx );
	    
	    separatorTop = activity.getResources().getDrawable( R.drawable.separatore_top );
	    separatorBottom = activity.getResources().getDrawable( R.drawable.separatore_bottom );
	    
	    bottomButton = activity.getResources().getDrawable( R.drawable.bottone2 );
	    loginButton = activity.getResources().getDrawable( R.drawable.login );
	    loginPressedButton = activity.getResources().getDrawable( R.drawable.login_pressed );
	    
		// determine the size of the menu buttons based on the scale factor
		// of the user's screen
		buttonSide = (int)(38 * MenuActivity.scaleX);
		buttonHeight = (int)(34 * MenuActivity.scaleX);
		
		/* this defines the outermost left edge of the menu */
		outerLeft = (int) (30* MenuActivity.scaleX);
		/* this defines how much space we are leaving
		 * at the top of the screen */
		topY = (int) (30 * MenuActivity.scaleX);
		
		/* this defines how wide the central part of the screen
		 * will be: bigger numbers mean the side borders will
		 * be wider
		 */
		innerLeft = outerLeft + (int)(50f * MenuActivity.scaleX);
		// At scaleX 1: outerLeft 30, innerLeft 80, innerRight 246, outerRight 295, giving side
		// borders 50 and 49 wide.
		int innerWidth = (int)(166f * MenuActivity.scaleX);
		innerRight = innerLeft + innerWidth;
		outerRight = innerRight + (int)(49f * MenuActivity.scaleX);
		
		// this fixes the title position a bit below the top border
		titleLeft = innerLeft;
		titleRight = innerRight;
		int width = titleRight - titleLeft;
		// Keeps the title image's aspect ratio at the inner width. Example: a 332x100 image at
		// width 166 gets height 50.
		int height = width * titleImage.getIntrinsicHeight() / titleImage.getIntrinsicWidth();
		titleTop = topY + margin;
		titleBottom = titleTop + height;
		
		// this positions the separator below the title
		separatorTopY = titleBottom + smallMargin;
		// The upper separator spans from smallMargin to margin below the title, 10 to 20 units at
		// scaleY 1.
		separatorBottomY = titleBottom + margin;
		
		// these instead define the rows containing the buttons
		row1Y = separatorBottomY + smallMargin;
		row1Bottom = row1Y + (int)(36f * MenuActivity.scaleX);
		row2Y = row1Bottom + (int)(4f * MenuActivity.scaleX);
		row2Bottom = row2Y + (int)(36f * MenuActivity.scaleX);
		row3Y = row2Bottom + (int)(4f * MenuActivity.scaleX);
		row3Bottom = row3Y + (int)(36f * MenuActivity.scaleX);
		row4Y = row3Bottom + (int)(4f * MenuActivity.scaleX);
		row4Bottom = row4Y + (int)(36f * MenuActivity.scaleX);
		row5Y = row4Bottom + (int)(4f * MenuActivity.scaleX);
		row5Bottom = row5Y + (int)(36f * MenuActivity.scaleX);
		bottomTop = row5Bottom + (int)(4f * MenuActivity.scaleX);
		bottomRowTop = bottomTop;
		// The bottom row is another 36-unit band below row 5, closing the frame; the info button
		// sits 6 units under it.
		bottomRowBottom = bottomRowTop + (int)(36f * MenuActivity.scaleX);
		
		infoButtonWidth = (int)(107f * MenuActivity.scaleX);
		// Half the inner width, relative to innerLeft rather than an absolute x. At scaleX 1 it is
		// 83, so infoButtonLeft = 80 + 83 − 53 = 110.
		int centerX = (innerRight - innerLeft) / 2;
		infoButtonLeft = innerLeft + centerX - (infoButtonWidth / 2);
		infoButtonTop = (int)( bottomRowBottom + 6 * MenuActivity.scaleX );
		
		infoButtonHeight = (int)(26f * MenuActivity.scaleX);
		
		// Installed last, because the listener reads the geometry computed above.
		touchListener = new MenuTouchListener( this );
		setOnTouchListener( touchListener );
	}
	

	/**
	 * Paints back to front, so later layers cover earlier ones: background, frame, button shapes,
	 * the highlight, labels, then the title, separators and info button.
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		
		// The shared background is optional; when it is null, the menu is drawn over whatever is
		// behind the view.
		if ( BoardAssets.background != null ) {
			BoardAssets.background.setBounds( 0, 0, MenuActivity.screenWidth, MenuActivity.screenHeight );
			BoardAssets.background.draw( canvas );
		}
		
		bottomRowTop = bottomTop;
		
		// Never below 50, even before the ad view has been laid out and reports height 0.
		MenuActivity.topBarHeight = Math.max( 50, activity.adView.getHeight() );
		
		/* store the current view height */
		MenuActivity.screenHeight = getHeight();
		
		// recalculate center column
		int leftWidth = innerLeft - outerLeft;
		// The top band is as tall as the side border is wide, so at scaleX 1 the corner tiles are
		// 50 × 30 and the center starts at y 80.
		int topSpacing = innerLeft - outerLeft;
		int centerTop = topY + topSpacing;
		center.setBounds(innerLeft, centerTop, innerRight, bottomRowTop);
		center.draw( canvas );
		
		// at this point we should recalculate the right and left columns
		// so that they will match the "shape" of center column
		midLeft.setBounds( outerLeft, centerTop, innerLeft, bottomRowBottom - leftWidth );
		midLeft.draw( canvas );
		
		midRight.setBounds( innerRight, centerTop, outerRight, bottomRowBottom - leftWidth );
		midRight.draw( canvas );
		
		int bottomHeight = leftWidth;
		// Local value, separate from the bottomTop field: the top of the bottom frame band, one
		// border width above bottomRowBottom.
		int bottomTop = bottomRowBottom - bottomHeight;
		
		topLeft.setBounds( outerLeft, topY, innerLeft, centerTop );
		topLeft.draw( canvas );
		
		topCenter.setBounds( innerLeft, topY, innerRight, centerTop );
		topCenter.draw( canvas );
		
		topRight.setBounds( innerRight, topY, outerRight, centerTop );
		topRight.draw( canvas );
		
		// bottom row...
		bottomLeft.setBounds( outerLeft, bottomTop, innerLeft, bottomRowBottom );
		bottomLeft.draw( canvas );
		
		bottomCenter.setBounds( innerLeft, bottomTop, innerRight, bottomRowBottom );
		bottomCenter.draw( canvas );
		
		bottomRight.setBounds( innerRight, bottomTop, outerRight, bottomRowBottom );
		bottomRight.draw( canvas );
		
		// The middle piece runs between the caps: at scaleX 1 from x 118 to 208 in a panel
		// spanning 80 to 246.
		firstButtonMid.setBounds( innerLeft + buttonSide, row1Y, innerRight - buttonSide, row1Y + buttonHeight );
		firstButtonMid.draw( canvas );
		
		
	    secondButtonMid.setBounds( innerLeft + buttonSide, row2Y, innerRight - buttonSide, row2Y + buttonHeight );
	    secondButtonMid.draw( canvas );
	    
	    // Rows 3 and 4 exist in states 0 and 1, and in state 2 only once activity.signedIn is set;
	    // MenuTouchListener accepts presses on them under the same test, so change both together.
	    if ( screenState == 0 || screenState == 1 || ( screenState == 2 && activity.signedIn ) ) {
	    	thirdButtonMid.setBounds( innerLeft + buttonSide, row3Y, innerRight - buttonSide, row3Y + buttonHeight );
	    	thirdButtonMid.draw( canvas );
	    	
	    	fourthButtonMid.setBounds( innerLeft + buttonSide, row4Y, innerRight - buttonSide, row4Y + buttonHeight );
	    	fourthButtonMid.draw( canvas );
	    }
	    
	    // Row 5 appears under the same condition that the listener uses to accept a press on it.
	    if ( ( MenuActivity.hasSavedMatch && screenState == 1 ) || screenState == 0 ) {
	    	fifthButtonMid.setBounds( innerLeft + buttonSide, row5Y, innerRight - buttonSide, row5Y + buttonHeight );
	    	fifthButtonMid.draw( canvas );
	    }
	    
	    firstButtonLeft.setBounds( innerLeft, row1Y, innerLeft + buttonSide, row1Y + buttonHeight );
	    firstButtonRight.setBounds( innerRight - buttonSide, row1Y, innerRight, row1Y + buttonHeight );
	    firstButtonLeft.draw( canvas );
	    firstButtonRight.draw( canvas );
	    
	    secondButtonLeft.setBounds( innerLeft, row2Y, innerLeft + buttonSide, row2Y + buttonHeight );
	    secondButtonRight.setBounds( innerRight - buttonSide, row2Y, innerRight, row2Y + buttonHeight );
	    secondButtonLeft.draw( canvas );
	    secondButtonRight.draw( canvas );
	    
	    if ( screenState == 0 || screenState == 1 || ( screenState == 2 && activity.signedIn ) ) {
	    	thirdButtonLeft.setBounds( innerLeft, row3Y, innerLeft + buttonSide, row3Y + buttonHeight );
	    	thirdButtonRight.setBounds( innerRight - buttonSide, row3Y, innerRight, row3Y + buttonHeight );
	    	thirdButtonLeft.draw( canvas );
	    	thirdButtonRight.draw( canvas );
	    	
	    	fourthButtonLeft.setBounds( innerLeft, row4Y, innerLeft + buttonSide, row4Y + buttonHeight );
	    	fourthButtonRight.setBounds( innerRight - buttonSide, row4Y, innerRight, row4Y + buttonHeight );
	    	fourthButtonLeft.draw( canvas );
	    	fourthButtonRight.draw( canvas );
	    }
	    
	    if ( ( MenuActivity.hasSavedMatch && screenState == 1 ) || screenState == 0 ) {
	    	fifthButtonLeft.setBounds( innerLeft, row5Y, innerLeft + buttonSide, row5Y + buttonHeight );
	    	fifthButtonRight.setBounds( innerRight - buttonSide, row5Y, innerRight, row5Y + buttonHeight );
	    	fifthButtonLeft.draw( canvas );
	    	fifthButtonRight.draw( canvas );
	    }
	    
	    
	    // highlight the button currently pressed
		if ( ( pressedButton == 1 ) || ( ( screenState == 2 ) && ( activity.signingIn ) ) ) {
			// Besides a real press, row 1 stays highlighted in state 2 while activity.signingIn,
			// where the wait label is drawn.
			selectedButtonMid.setBounds( innerLeft + buttonSide, row1Y, innerRight - buttonSide, row1Y + buttonHeight );
		    selectedButtonLeft.setBounds( innerLeft, row1Y, innerLeft + buttonSide, row1Y + buttonHeight );
		    selectedButtonRight.setBounds( innerRight - buttonSide, row1Y, innerRight, row1Y + buttonHeight );
		    selectedButtonMid.draw( canvas );
		    selectedButtonLeft.draw( canvas );
		    selectedButtonRight.draw( canvas );
		}  else if ( pressedButton == 2 ) {
			selectedButtonMid.setBounds( innerLeft + buttonSide, row2Y, innerRight - buttonSide, row2Y + buttonHeight );
		    selectedButtonLeft.setBounds( innerLeft, row2Y, innerLeft + buttonSide, row2Y + buttonHeight );
		    selectedButtonRight.setBounds( innerRight - buttonSide, row2Y, innerRight, row2Y + buttonHeight );
		    selectedButtonMid.draw( canvas );
		    selectedButtonLeft.draw( canvas );
		    selectedButtonRight.draw( canvas );
		} else if ( pressedButton == 3 ) {
			selectedButtonMid.setBounds( innerLeft + buttonSide, row3Y, innerRight - buttonSide, row3Y + buttonHeight );
		    selectedButtonLeft.setBounds( innerLeft, row3Y, innerLeft + buttonSide, row3Y + buttonHeight );
		    selectedButtonRight.setBounds( innerRight - buttonSide, row3Y, innerRight, row3Y + buttonHeight );
		    selectedButtonMid.draw( canvas );
		    selectedButtonLeft.draw( canvas );
		    selectedButtonRight.draw( canvas );
		} else if ( pressedButton == 4 ) {
			selectedButtonMid.setBounds( innerLeft + buttonSide, row4Y, innerRight - buttonSide, row4Y + buttonHeight );
		    selectedButtonLeft.setBounds( innerLeft, row4Y, innerLeft + buttonSide, row4Y + buttonHeight );
		    selectedButtonRight.setBounds( innerRight - buttonSide, row4Y, innerRight, row4Y + buttonHeight );
		    selectedButtonMid.draw( canvas );
		    selectedButtonLeft.draw( canvas );
		    selectedButtonRight.draw( canvas );
		} else if ( pressedButton == 5 ) {
			// A row 5 highlight is drawn only when a saved match exists or in state 0, although
			// the listener sets pressedButton 5 only where row 5 is visible.
			if ( ( MenuActivity.hasSavedMatch ) || ( screenState == 0 ) ) {
				selectedButtonMid.setBounds( innerLeft + buttonSide, row5Y, innerRight - buttonSide, row5Y + buttonHeight );
				selectedButtonLeft.setBounds( innerLeft, row5Y, innerLeft + buttonSide, row5Y + buttonHeight );
				selectedButtonRight.setBounds( innerRight - buttonSide, row5Y, innerRight, row5Y + buttonHeight );
				selectedButtonMid.draw( canvas );
				selectedButtonLeft.draw( canvas );
				selectedButtonRight.draw( canvas );
			}
		} 
	    
	    // A new label Paint is created on every draw; its size follows scaleX like the buttons.
	    Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );
	    
	    // set text properties for the button labels
	    p.setTextSize( 14 * MenuActivity.scaleX );
	    p.setColor( Color.DKGRAY );
	    p.setFakeBoldText( true );
	    p.setTextAlign( Paint.Align.CENTER );
	    
	    // obtain the font metrics of the label paint
	    Paint.FontMetrics fm = p.getFontMetrics();
	    
	    // used to center the text vertically in the top button
	    int topArea = buttonHeight;
	    float topHalf = (topArea/2);
	    
	    // this is the offset for the text
	    // PLUS the offset for its font size
	    float topTextOffsetY = topHalf - (fm.ascent  + fm.descent) / 2;
        // we do this so that from here we can use topTextOffsetY
        // to center any text vertically in the top block
                
	    String[][] multiPlayerText = new String[3][5];
	    
	    multiPlayerText[0][0] = (String)activity.getText( R.string.online );
	    multiPlayerText[0][1] = (String)activity.getText( R.string.cpu );
	    multiPlayerText[0][2] = (String)activity.getText( R.string.Giocatore );
	    multiPlayerText[0][3] = (String)activity.getText( R.string.opzioni );
	    multiPlayerText[0][4] = (String)activity.getText( R.string.exit );
	    
	    multiPlayerText[1][0] = (String)activity.getText( R.string.Continua );
	    multiPlayerText[1][1] = (String)activity.getText( R.string.Partita );
	    multiPlayerText[1][2] = (String)activity.getText( R.string.Torneo );
	    multiPlayerText[1][3] = (String)activity.getText( R.string.Statistiche );
	    multiPlayerText[1][4] = (String)activity.getText( R.string.indietro );
	    
	    multiPlayerText[2][0] = (String)activity.getText( R.string.login );
	    multiPlayerText[2][1] = (String)activity.getText( R.string.Partita );
	    multiPlayerText[2][2] = (String)activity.getText( R.string.Statistiche );
	    multiPlayerText[2][3] = (String)activity.getText( R.string.indietro );
	    multiPlayerText[2][4] = (String)activity.getText( R.string.logout );
	    
	    // In state 1 without a saved match, labels start at index 1, so rows 1 to 4 show entries 1
	    // to 4 and row 5 stays empty. This matches the pressedButton shift in the listener.
	    int startIndex = 0;
	    
	    if ( screenState != 2 ) {
	    	if ( MenuActivity.hasSavedMatch || screenState != 1 ) {
	    		startIndex = 0;
	    	} else if ( !MenuActivity.hasSavedMatch && screenState == 1 ) {
	    		startIndex = 1;
	    	}
	    	// draw the button labels
	    	canvas.drawText(  multiPlayerText[screenState][startIndex], innerLeft + (innerRight - innerLeft) / 2, row1Y + topTextOffsetY, p );
	    	canvas.drawText(  multiPlayerText[screenState][startIndex + 1], innerLeft + (innerRight - innerLeft) / 2, row2Y + topTextOffsetY, p );
	    	canvas.drawText(  multiPlayerText[screenState][startIndex + 2], innerLeft + (innerRight - innerLeft) / 2, row3Y + topTextOffsetY, p );
	    	canvas.drawText(  multiPlayerText[screenState][startIndex + 3], innerLeft + (innerRight - innerLeft) / 2, row4Y + topTextOffsetY, p );
	    	
	    	// Row 5 gets a label in state 0, and in state 1 with a saved match, where startIndex
	    	// is 0 and the label is entry 4.
	    	if ( screenState == 0 ) {
	    		canvas.drawText(  multiPlayerText[screenState][startIndex + 4], innerLeft + (innerRight - innerLeft) / 2, row5Y + topTextOffsetY, p );
	    	}
	    	
	    	if ( MenuActivity.hasSavedMatch && screenState == 1 ) {
	    		canvas.drawText(  multiPlayerText[screenState][startIndex + 4], innerLeft + (innerRight - innerLeft) / 2, row5Y + topTextOffsetY, p );
	    	}
	    } else {
			// State 2 has three layouts: login plus a back label while neither signedIn nor
			// signingIn, four entries once signedIn, and a wait label while signingIn.
			if  ( ( !activity.signedIn ) && ( !activity.signingIn ) ) {
				float loginTextWidth = p.measureText( multiPlayerText[2][0] );
				p.setTextAlign( Paint.Align.LEFT );
				
				int loginButtonHeight = loginButton.getIntrinsicHeight();
				int loginButtonWidth = loginButton.getIntrinsicWidth();
				int buttonWidth = buttonHeight;
				// Centers the icon and text as one group. Example: inner width 166, text 60 and
				// icon 34 give spaceWidth 36; the icon spans 116 to 150 and the left-aligned text
				// starts at 150.
				int spaceWidth = (int)( (innerRight - innerLeft - loginTextWidth - buttonWidth) / 2 );
				
				// The pressed icon replaces the normal one while row 1 is held; the highlight
				// drawn above also covers row 1 in this case.
				if ( pressedButton == 1 && screenState == 2 ) {
					loginPressedButton.setBounds( innerLeft + spaceWidth, row1Y, innerLeft + spaceWidth + buttonHeight, row1Y + buttonHeight );
					canvas.drawText(  multiPlayerText[2][0], innerLeft + buttonHeight + spaceWidth, row1Y + topTextOffsetY, p );
					loginPressedButton.draw( canvas );
				} else if ( screenState == 2 ) {
					loginButton.setBounds( innerLeft + spaceWidth, row1Y, innerLeft + spaceWidth + buttonHeight, row1Y + buttonHeight );
					canvas.drawText(  multiPlayerText[2][0], innerLeft + buttonHeight + spaceWidth, row1Y + topTextOffsetY, p );
					loginButton.draw( canvas );
				}
				// Restores center alignment, which the remaining labels in this layout rely on.
				p.setTextAlign( Paint.Align.CENTER );
				canvas.drawText( multiPlayerText[2][3], innerLeft + (innerRight - innerLeft) / 2, row2Y + topTextOffsetY, p );
				
			} else if ( activity.signedIn && !activity.signingIn ) {
				// Signed-in order is entry 1, entry 2, entry 4, then entry 3 on row 4. The
				// listener treats row 4 in state 2 as going back to state 0.
				canvas.drawText(  multiPlayerText[2][1], innerLeft + (innerRight - innerLeft) / 2, row1Y + topTextOffsetY, p );
				canvas.drawText(  multiPlayerText[2][2], innerLeft + (innerRight - innerLeft) / 2, row2Y + topTextOffsetY, p );
				canvas.drawText(  multiPlayerText[2][4], innerLeft + (innerRight - innerLeft) / 2, row3Y + topTextOffsetY, p );
				canvas.drawText(  multiPlayerText[2][3], innerLeft + (innerRight - innerLeft) / 2, row4Y + topTextOffsetY, p );
			} else {
				// Shown while activity.signingIn; the alignment is set again so this branch does
				// not depend on earlier ones.
				p.setTextAlign( Paint.Align.CENTER );
				canvas.drawText( activity.getText( R.string.wait ).toString(), innerLeft + (innerRight - innerLeft) / 2, row1Y + topTextOffsetY, p );
				canvas.drawText( multiPlayerText[2][3], innerLeft + (innerRight - innerLeft) / 2, row2Y + topTextOffsetY, p );
			}
		}
	    
	    
	    
	    
		// Drawn after the frame so that the title and separators appear on top of the center
		// panel.
		titleImage.setBounds( titleLeft, titleTop, titleRight, titleBottom );
		titleImage.draw(canvas);
		separatorTop.setBounds( innerLeft, separatorTopY, innerRight, separatorBottomY );
		separatorTop.draw(canvas);
		// The lower separator spans from smallMargin to margin below bottomRowTop, inside the
		// bottom row band.
		separatorBottom.setBounds( innerLeft, bottomRowTop + smallMargin, innerRight, bottomRowTop + margin );
		separatorBottom.draw(canvas);
		// Uses the same rectangle the listener tests for pressedButton 99.
		bottomButton.setBounds( infoButtonLeft, infoButtonTop, infoButtonLeft + infoButtonWidth, infoButtonTop + infoButtonHeight );
		bottomButton.draw(canvas);
		
		
		 // obtain the font metrics of the info button paint
	    fm = infoPaint.getFontMetrics();
	    
	    // used to center the text vertically in the info button
	    topArea = infoButtonHeight;
	    topHalf = (topArea/2);
	    
	    // this is the offset for the text
	    // PLUS the offset for its font size
	    topTextOffsetY = topHalf - (fm.ascent  + fm.descent) / 2;
	    
	    // draw the info button label
	    canvas.drawText( "INFO", infoButtonLeft + infoButtonWidth / 2, infoButtonTop + topTextOffsetY, infoPaint );
	}

}

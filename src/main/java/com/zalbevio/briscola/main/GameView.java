/*
 * Draws the whole board of a two-player card game and runs its card animations, reading the model
 * from activity.gameState every frame. The constructor and computeLayout turn the screen size and
 * scale factors into fixed bar, slot, deck and chat coordinates, and computeSlotPositions adds the
 * vertical ones. drawSlot and updateTable load a drawable for each visible card, and onDraw picks
 * what to show from the game state and outcome. The start*Animation methods and animateMessage
 * store an Animation with an AnimatedDrawable wrapping a card image; onDraw draws it and keeps
 * invalidating until the animation ends, then nulls the field. Touch input is switched by handing
 * one of six prebuilt listeners to settaListenerGioco, which also tracks whether play input is on.
 */
package com.zalbevio.briscola.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.zalbevio.briscola.astartup.audio.SoundPlayer;
import com.zalbevio.briscola.astartup.framework.animation.AnimatedDrawable;
import com.zalbevio.briscola.main.multiplayer.RoomSession;
import com.zalbevio.briscola.main.stats.BoardAssets;
import com.zalbevio.briscola.main.match.GameException;
import com.zalbevio.briscola.main.card.Card;
import com.zalbevio.briscola.main.card.RoundOutcome;
import com.zalbevio.briscola.main.game.GameFlow;
import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.game.RoundTask;
import com.zalbevio.briscolafree.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class GameView extends View{
	/**
	 * Reset to a new empty list by each constructor. onDraw casts only the last element to String
	 * and shows it in the chat strip, so every element added must be a String.
	 */
	public static List chatMessages;
	public static List pendingMessages;

    /**
     * Paired with cardThrowAnimB: this one wraps the slot-4 table card, while cardThrowDrawable
     * wraps the slot-5 card.
     */
    private Drawable cardThrowDrawableB;
    private Drawable cardThrowDrawable;
    /**
     * Each Animation field below is non-null only while its animation is pending or running.
     * onDraw sets it back to null once hasEnded() reports true, and the draw branches test these
     * fields to decide which moving or static cards to show.
     */
    private Animation cardThrowAnim;
    private Animation cardThrowAnimB;
    private Drawable flashDrawable;
    private Animation flashAnim;
    private Drawable dorsoMoveDrawable;
    private Animation dorsoMoveAnim;
    private Drawable handMoveDrawable;
    private Animation handMoveAnim;
    /**
     * Only a timer. animateMessage runs a zero-size scale animation on the deck image, so nothing
     * visible moves while it counts down.
     */
    private Animation messageAnim;
    private Drawable messageDrawable;
    private Animation deckMoveAnimA;
    private Drawable deckMoveDrawableA;
    private Animation deckMoveAnimB;
    private Drawable deckMoveDrawableB;

    private Drawable chatDrawable;
	
	/**
	 * A square of side cardWidth/2 in the top-right corner, set by computeLayout. The chat icon
	 * uses it, and the message strip sits to its left.
	 */
	int chatLeft;
	int chatRight;
	int chatTop;
	int chatBottom;
	
	/**
	 * Set by showCountdown and read by onDraw as a fraction of 40. Nothing here decrements it.
	 */
	private int countdownValue;
	private int opp3Y;
	private int opp3X;
	private int opp2Y;
	private int opp2X;
	private int opp1Y;
	private int opp1X;
	/**
	 * Slots 1–3 are the player's hand along the bottom and slots 4–5 the two table cards at deck
	 * height. opp1–opp3 are the opponent's hand under the top bar. All are filled by computeLayout
	 * and computeSlotPositions.
	 */
	private int slot5Y;
	private int slot5X;
	private int slot4Y;
	private int slot4X;
	int slot3Y;
	int slot3X;
	int slot2Y;
	int slot2X;
	int slot1X;
	int slot1Y;

	/**
	 * Once this is above zero and errorShown is still false, onDraw cancels the opponent timer and
	 * opens the confirm dialog exactly once.
	 */
	public int connectionErrors;
	public int pressedButton;
	/**
	 * When true, onDraw draws that hand's score at text size 22 instead of 17, then restores 17.
	 */
	public boolean hand2ScoreLarge;
	public boolean hand1ScoreLarge;

	public boolean errorShown = false;
	private boolean countdownVisible = false;
	/**
	 * -1 means no card is being dragged. 1–3 name the hand slot whose drawable onDraw moves to
	 * dragX/dragY and paints last, so it lies on top of the other cards.
	 */
	int highlightedSlot = -1;
	float lastTouchX = -1;
	float lastTouchY = -1;
	float dragX = -1;
	float dragY = -1;
	float gestureOffset = -1;
	/**
	 * Made true only by settaListenerGioco when it receives gameTouchListener, and made false by
	 * resetTouch.
	 */
	public boolean touchEnabled = false;
	public RoomSession opponent = null;
	
	/**
	 * Starts at the menu's top bar height and only grows. onDraw raises it to the ad view's height
	 * and recomputes the layout so the bottom bar and hand stay above the ad.
	 */
	public int adHeight = 0;

	public Random random = new Random();
	public BriscolaActivity activity;

	/**
	 * Decides the word order of the top-bar message: true puts the name before the outcome text,
	 * false puts it after.
	 */
	private boolean englishLocale;
	private String pointsHiLabel;
	private String cpuEndLabel;
	private String playerEndLabel;

	private int cardMargin;
	private Drawable slot1Drawable;
	/**
	 * Fixed at construction. All slot, deck and animation sizes derive from these two, so changing
	 * them needs no relayout code, only a new view.
	 */
	final int cardWidth;
	final int cardHeight;
	private int panelWidth;
	private int cardGap;
	private int deckX;
	private int deckY;
	private int barHeight;
	private int barTop;
	private int bottomBarY;
	private int cardWidth160;
	/**
	 * Recomputed by computeLayout from the current barTop and adHeight, so these differ from the
	 * constructor's first values once the layout has run.
	 */
	public int buttonY;
	public int quarterX;
	public int threeQuarterX;
	public int buttonWidth;
	public int buttonHeight;
	public Paint textPaint;
	public Paint centerBoldPaint;
	public Paint yellowPaint;
	private Paint titlePaint;
	private Paint countPaint;
	/**
	 * Offset from a bar's top edge to the text baseline that centres textPaint glyphs in the bar.
	 * Both bars use it.
	 */
	private float textBaseline;
	private Drawable countdownBarDrawable;

	private Drawable yellowBoxDrawable;
	private Drawable slot2Drawable;
	private Drawable slot3Drawable;
	private Drawable slot4Drawable;
	private Drawable slot5Drawable;
	/**
	 * The trump card, rotated by drawSlot(7, …) and placed partly under the deck. onDraw paints it
	 * before the deck.
	 */
	private Drawable rotatedDrawable;
	private Drawable deckDrawable;
	private Drawable opp1Drawable;
	private Drawable opp2Drawable;
	private Drawable opp3Drawable;
	private Drawable topBarDrawable;
	private Drawable bottomBarDrawable;
	private Drawable startDrawable;
	private Drawable darkBarDrawable;
	private Drawable passDrawable;

	private int leftPad;
	private int rightPad;
	private int rotatedX;
	private int rotatedY;
	
	// Touch code
	public View.OnTouchListener gameTouchListener;
	/**
	 * The constructor builds each listener once. setInputListener, startRound, resetTouch and
	 * onTurnTick choose among them, so comparisons by reference in settaListenerGioco work on
	 * these same instances.
	 */
	public View.OnTouchListener idleTouchListener;
	public View.OnTouchListener exitTouchListener;
	public View.OnTouchListener matchEndTouchListener;
	public View.OnTouchListener confirmTouchListener;
	public View.OnTouchListener rematchTouchListener;

	/**
	 * The context must be a BriscolaActivity or the cast throws. Its gameState must already exist,
	 * because computeLayout reads it before this constructor finishes.
	 */
	public GameView(Context context)
	{
		super(context);
		this.activity = (BriscolaActivity) context;
		this.adHeight = MenuActivity.topBarHeight;
		
		GameView.chatMessages = new ArrayList();
		GameView.pendingMessages = new ArrayList();
		
		// Indexed by RoundOutcome ordinal, and onDraw looks entries up by ordinal and by
		// ordinal-3. The array order must therefore match the enum order.
		RoundOutcome.MESSAGES[0] = activity.getString(R.string.op_vince);
		RoundOutcome.MESSAGES[1] = activity.getString(R.string.op_vince);
		RoundOutcome.MESSAGES[2] = activity.getString(R.string.op_patta);
		RoundOutcome.MESSAGES[3] = activity.getString(R.string.op_gioca);
		RoundOutcome.MESSAGES[4] = activity.getString(R.string.op_gioca);
		RoundOutcome.MESSAGES[5]  = "";
		RoundOutcome.MESSAGES[6] = activity.getString(R.string.op_vince_partita);
		RoundOutcome.MESSAGES[7] = activity.getString(R.string.op_vince_partita);
		RoundOutcome.MESSAGES[8] = activity.getString(R.string.op_partita_patta);
		RoundOutcome.MESSAGES[9] = activity.getString(R.string.op_vince_torneo);
		RoundOutcome.MESSAGES[10] = activity.getString(R.string.op_vince_torneo);
		RoundOutcome.MESSAGES[11] = activity.getString(R.string.op_torneo_patto);

		// Compares the localized resource string, so the layout language follows the resource set
		// in use, not the device setting directly.
		if ("EN".equals(activity.getString(R.string.locale))) {
			this.englishLocale = true;
		} else {
			this.englishLocale = false;
		}
		
		this.pointsHiLabel = activity.getString(R.string.msg_punti_hi);
		this.cpuEndLabel = activity.getString(R.string.msg_punti_end_cpu);
		this.playerEndLabel = activity.getString(R.string.msg_punti_end_pla);
		
		// Card margin: 12% of the screen height
		this.cardMargin = MenuActivity.screenHeight*12/100;
		
		// Load one of the card slot previews to determine base proportions
		this.slot1Drawable = activity.getResources().getDrawable(BoardAssets.cardResIds[0]);

		// Scale card dimensions
		this.cardWidth = (int) (58*MenuActivity.scaleX);
		// The intrinsic aspect ratio is applied in integer arithmetic before scaling. For example,
		// a 100x170 image gives 170*58/100 = 98, and with scaleX 1.5 that becomes 147.
		this.cardHeight = (int)(this.slot1Drawable.getIntrinsicHeight()*58/this.slot1Drawable.getIntrinsicWidth()*MenuActivity.scaleX);

		// Panel and spacing
		this.panelWidth = (int) (150*MenuActivity.scaleY);
		this.cardGap = (int) (30*MenuActivity.scaleY);
		this.barHeight = (int) (38*MenuActivity.scaleY);
		this.barTop = (int)(10*MenuActivity.scaleY);
		// Measured from the bottom of the screen. adHeight is subtracted later, wherever the bar
		// is drawn, and never here.
		this.bottomBarY = (int)(MenuActivity.screenHeight-10*MenuActivity.scaleY - this.barHeight);
		this.cardWidth160 = (int)(160*MenuActivity.scaleX);
		this.leftPad = (int)(100*MenuActivity.scaleY);
		this.rightPad = (int)(10*MenuActivity.scaleY);
		
		int verticalSpace = (this.bottomBarY - (this.barTop+this.barHeight))/2;
		// Example: bottomBarY 700 and barTop+barHeight 60 give verticalSpace 320. Then buttonY =
		// 320 + (16+60) + 3*64 - 32 = 556, with every division truncating.
		this.buttonY = verticalSpace + (verticalSpace/19+(this.barTop+this.barHeight)) + 3*(verticalSpace/5) - verticalSpace/(5*2);
		// Half the screen width less 20 scaled pixels, so two buttons fit side by side with a
		// margin.
		this.buttonWidth = (int)(MenuActivity.screenWidth/2-20*MenuActivity.scaleX);
		// buttonWidth*41 is integer, the division is float, and the cast truncates. Example:
		// 500*41/159.0 = 128.9, which gives 128.
		this.buttonHeight = (int)(this.buttonWidth*41/159.0f);
		
		// Horizontal centres of the left and right halves, for the two buttons.
		this.quarterX = MenuActivity.screenWidth/4;
		this.threeQuarterX = MenuActivity.screenWidth*3/4;
		
		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setTextSize(17*MenuActivity.scaleX);
		this.textPaint.setColor(Color.WHITE);
		this.textPaint.setTextAlign(Paint.Align.LEFT);
		
		this.centerBoldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.centerBoldPaint.setTextSize(15*MenuActivity.scaleX);
		this.centerBoldPaint.setColor(Color.WHITE);
		this.centerBoldPaint.setFakeBoldText(true);
		this.centerBoldPaint.setTextAlign(Paint.Align.CENTER);
		
		this.yellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.yellowPaint.setTextSize(15*MenuActivity.scaleX);
		this.yellowPaint.setColor(Color.YELLOW);
		this.yellowPaint.setFakeBoldText(true);
		this.yellowPaint.setTextAlign(Paint.Align.CENTER);
		
		
		this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		this.titlePaint.setFakeBoldText(true);
		this.titlePaint.setTextSize(40*MenuActivity.scaleX);
		this.titlePaint.setColor(Color.WHITE);
		
		this.countPaint = new Paint(); 
		this.countPaint.setStyle(Style.FILL);
		this.countPaint.setTextSize(13*MenuActivity.scaleX);
		
		// ascent is negative, so subtracting the mean of ascent and descent lowers the baseline.
		// For example, barHeight 38 with ascent -16 and descent 4 gives 19 - (-6) = 25.
		FontMetrics fm = this.textPaint.getFontMetrics();
		this.textBaseline = (this.barHeight/2) - (fm.ascent +fm.descent)/2;
		
		// Touch needs clickable and focus-in-touch so the listeners receive the whole gesture.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		
		// Compute all coordinates
		computeLayout();

		this.yellowBoxDrawable = this.activity.getResources().getDrawable(R.drawable.boxgiallo);
		this.countdownBarDrawable = this.activity.getResources().getDrawable(R.drawable.boxrosso);
		this.slot2Drawable = this.activity.getResources().getDrawable(R.drawable.dorso);
		this.slot3Drawable = this.activity.getResources().getDrawable(R.drawable.dorso);
		this.slot4Drawable = this.activity.getResources().getDrawable(R.drawable.dorso);
		this.slot5Drawable = this.activity.getResources().getDrawable(R.drawable.dorso);
		this.deckDrawable = this.activity.getResources().getDrawable(R.drawable.dorso);
		// The deck image stays at deckX/deckY. Deal animations wrap this same drawable instead of
		// moving it.
		this.deckDrawable.setBounds(this.deckX, this.deckY, this.deckX+this.cardWidth, this.deckY+this.cardHeight);
		this.rotatedDrawable = this.activity.getResources().getDrawable(R.drawable.dorso);
		// A placeholder until drawSlot or updateTable loads the real image for opponent slot 8.
		this.opp1Drawable = this.activity.getResources().getDrawable(BoardAssets.cardResIds[0]);
		this.opp2Drawable = this.activity.getResources().getDrawable(R.drawable.dorso);
		this.opp3Drawable = this.activity.getResources().getDrawable(R.drawable.dorso);
		
		this.topBarDrawable = this.activity.getResources().getDrawable(R.drawable.barra_legno_chiaro);
		this.topBarDrawable.setBounds(0, this.barTop, MenuActivity.screenWidth, this.barTop + this.barHeight);
		this.bottomBarDrawable = this.activity.getResources().getDrawable(R.drawable.barra_legno_chiaro);
		// Shifted up by adHeight so the bottom bar clears the ad strip.
		this.bottomBarDrawable.setBounds(0, this.bottomBarY - this.adHeight, MenuActivity.screenWidth, this.bottomBarY - this.adHeight + this.barHeight);
		
		this.startDrawable = this.activity.getResources().getDrawable(R.drawable.text_inizio);
		// A square of barHeight at the left end of the top bar; darkBarDrawable fills the rest of
		// the width from there.
		this.startDrawable.setBounds(0, this.barTop, this.barHeight, this.barTop + this.barHeight);
		
		this.darkBarDrawable = this.activity.getResources().getDrawable(R.drawable.barra_legno_scuro);
		this.darkBarDrawable.setBounds(this.barHeight, this.barTop, MenuActivity.screenWidth, this.barTop + this.barHeight);
		
		this.passDrawable = this.activity.getResources().getDrawable(R.drawable.barra_legno_passaggio_semi);
		// Spans from 20 scaled pixels left of centre to 200 right of it, raised one pixel above
		// the bar. onDraw resets these bounds every frame.
		this.passDrawable.setBounds((int)(MenuActivity.screenWidth/2-20*MenuActivity.scaleX),this.barTop-1, (int)(MenuActivity.screenWidth/2+200*MenuActivity.scaleX), this.barTop+this.barHeight-1);
		
		// Chat
		this.chatDrawable = activity.getResources().getDrawable(R.drawable.chat);
		// Bounds come from computeLayout's chat rectangle, which was set during the computeLayout
		// call above.
		this.chatDrawable.setBounds(this.chatLeft,this.chatTop,this.chatRight,this.chatBottom);
		this.chatMessageDrawable = activity.getResources().getDrawable(R.drawable.chatm);
		// Fills the strip from x=1 to 5 px left of the chat icon, at the icon's height. onDraw
		// paints the newest chat line over it.
		this.chatMessageDrawable.setBounds(1, this.chatTop, this.chatLeft - 5, this.chatBottom);
		
		this.gameTouchListener = new BoardTouchListener(this);
		this.idleTouchListener = new ChatTouchListener(this);
		this.exitTouchListener = new ExitTouchListener(this);
		this.matchEndTouchListener = new TurnEndTouchListener(this);
		this.confirmTouchListener = new ConfirmTouchListener(this);
		this.rematchTouchListener = new GameViewTouchListener(this);
	}

	private Drawable chatMessageDrawable;
	/**
	 * Loads a new drawable for one board position and sets its bounds. The image index is suit
	 * ordinal*10 + rank value - 1, so suit ordinal 2 with rank value 7 gives index 26. A null card
	 * shows the half card back. Ids 1–5 and 8–10 are plain slots, and 7 is the rotated trump. Any
	 * other id changes nothing.
	 */
	private void drawSlot(int slotId, Card card)
	{
		int resId;
		if (card == null)
		{
			resId = R.drawable.dorso_half;
		}
		else
		{
			int index = card.getSuit().ordinal()*10 + card.getRank().getValue() - 1;
			resId = BoardAssets.cardResIds[index];
		}
		
		if (slotId == 1) {
			this.slot1Drawable = this.activity.getResources().getDrawable(resId);
			placeDrawable(this.slot1Drawable, this.slot1X, this.slot1Y);
		} else if (slotId == 2) {
			this.slot2Drawable = this.activity.getResources().getDrawable(resId);
			placeDrawable(this.slot2Drawable, this.slot2X, this.slot2Y);
		} else if (slotId == 3) {
			this.slot3Drawable = this.activity.getResources().getDrawable(resId);
			placeDrawable(this.slot3Drawable, this.slot3X, this.slot3Y);
		} else if (slotId == 4) {
			this.slot4Drawable = this.activity.getResources().getDrawable(resId);
			placeDrawable(this.slot4Drawable, this.slot4X, this.slot4Y);
		} else if (slotId == 5) {
			this.slot5Drawable = this.activity.getResources().getDrawable(resId);
			placeDrawable(this.slot5Drawable, this.slot5X, this.slot5Y);
		} else if (slotId == 7) {
			// Decodes a new bitmap and rotates it 270°, so the bounds swap width and height:
			// cardHeight wide and cardWidth tall.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),resId);
			Matrix matrix = new Matrix();
			matrix.postRotate(270);
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			this.rotatedDrawable = new BitmapDrawable(rotatedBitmap);
			this.rotatedDrawable.setBounds(this.rotatedX, this.rotatedY, this.rotatedX + this.cardHeight, this.rotatedY + this.cardWidth);
		} else if (slotId == 8) {
		      this.opp1Drawable = this.activity.getResources().getDrawable(resId);
		      placeDrawable(this.opp1Drawable, this.opp1X, this.opp1Y);
		} else if (slotId == 9) {
		      this.opp2Drawable = this.activity.getResources().getDrawable(resId);
		      placeDrawable(this.opp2Drawable, this.opp2X, this.opp2Y);
		} else if (slotId == 10) {
			this.opp3Drawable = this.activity.getResources().getDrawable(resId);
			placeDrawable(this.opp3Drawable, this.opp3X, this.opp3Y);
		}
	  }
	
	/**
	 * Always gives a full card size from the top-left corner (x, y).
	 */
	private void placeDrawable(Drawable drawable, int x, int y) {
	    drawable.setBounds(x, y, x + this.cardWidth, y + this.cardHeight);
	  }

	
	/**
	 * Recomputes every coordinate from the current barTop and adHeight. In online play states the
	 * top bar moves down by cardWidth/2, to sit under the chat icon of the same height. onDraw
	 * reassigns barTop every frame with its own state list.
	 */
	private void computeLayout() {
		
		// Bar height
		if ((MenuActivity.matchStarting || MenuActivity.matchReady) && (this.activity.gameState.getState() == GameState.CONTROLLAVINCITA || this.activity.gameState.getState() == GameState.DECRETAVINCITA || this.activity.gameState.getState() == GameState.GIOCA1 || this.activity.gameState.getState() == GameState.GIOCA2 || this.activity.gameState.getState() == GameState.GIOCA_ANIM2)) {
			this.barTop = cardWidth/2;
		} else {
			this.barTop = (int)(10*MenuActivity.scaleY);
		}
		
	    // Unlike the constructor, this subtracts adHeight so the layout shrinks above the ad
	    // strip.
	    int verticalSpace = (this.bottomBarY - this.adHeight  - (this.barTop+this.barHeight))/2;
	      this.buttonY = verticalSpace + (verticalSpace/19+(this.barTop+this.barHeight)) + 3*(verticalSpace/5) - verticalSpace/(5*2);
	      this.buttonWidth = (int)(MenuActivity.screenWidth/2-20*MenuActivity.scaleX);
	      this.buttonHeight = (int)(this.buttonWidth*41/159.0f);
	      this.quarterX = MenuActivity.screenWidth/4;
	      this.threeQuarterX = (MenuActivity.screenWidth*3/4);
	      
	      // Scaled coordinates
	      this.slot1X = (int)(5*MenuActivity.scaleX);
	      this.slot2X = cardWidth+this.cardGap;
	      this.slot3X = cardWidth+this.cardGap+this.cardWidth+this.cardGap;
	      
	      this.opp1X = (int)(5*MenuActivity.scaleX);
	      this.opp2X = cardWidth+this.cardGap;
	      this.opp3X = cardWidth+this.cardGap+this.cardWidth+this.cardGap;
	      
	      // The deck hugs the right edge. The trump starts two thirds of a card height to its
	      // left, so about a third of the rotated card hides under the deck.
	      this.deckX = (int)(MenuActivity.screenWidth-cardWidth-3*MenuActivity.scaleX);
	      this.rotatedX = this.deckX - cardHeight*2/3;
	      // slot4X equals slot2X and slot5X equals slot1X, so the table cards line up above the
	      // first two hand slots. slot5X also equals opp1X.
	      this.slot4X = cardWidth+this.cardGap;
	      this.slot5X = (int)(5*MenuActivity.scaleX);

	      // Compute Y positions
	      computeSlotPositions();
	      
	      // Chat
	      chatLeft = MenuActivity.screenWidth-this.cardWidth/2;
	      chatRight = MenuActivity.screenWidth;
	      chatTop = 0;
	      chatBottom = this.cardWidth/2;
	}
	
	
	   /**
	    * Order matters: layout first, then the deck bounds from the new deckX/deckY, then the
	    * trump and every slot reloaded at the new positions. It does not invalidate, so callers
	    * must request a redraw.
	    */
	   public final void refreshBoard()
	   {
	      computeLayout();
	      this.deckDrawable.setBounds(this.deckX, this.deckY, this.deckX+this.cardWidth, this.deckY+this.cardHeight);

	      // Place the trump card
	      drawSlot(7, this.activity.gameState.getTrumpCard());
	      // Update visible cards on the table
	      updateTable();
	   }

	   
	   /**
	    * The local messageAnim shadows the field until the last line. The ScaleAnimation to zero
	    * acts as a delay, and the listener built with the message gets the end callback. With a
	    * bot opponent in an online match, 0–2999 ms are added at random, for example
	    * DELAY_AFTER_TRICK+1840.
	    */
	   public final void animateMessage(String message)
	   {
		  Animation messageAnim = new ScaleAnimation(0, 0, 0, 0);
	      // Random extra delay when the online opponent is played by a bot
	      if(this.opponent != null && this.opponent.botActive && MenuActivity.matchReady)
	         messageAnim.setDuration(RoundTask.DELAY_AFTER_TRICK+this.random.nextInt(3000));
	      else
	         messageAnim.setDuration(RoundTask.DELAY_AFTER_TRICK);
	      messageAnim.setRepeatCount(0);
	      messageAnim.initialize(10, 10, 10, 10);
	      messageAnim.setAnimationListener(new ComputerMoveAnimationListener(this, message));
	      this.messageDrawable = new AnimatedDrawable(this.deckDrawable, messageAnim);
	      // Set last: it may be called on a Timer thread, and onDraw draws messageDrawable once
	      // messageAnim is set.
	      this.messageAnim = messageAnim;
	   }

	   public final void setInputListener(boolean restoredGame)
	   {
	      // On restore into an end state, this picks a listener and returns at once, skipping the
	      // CPU move and refreshBoard below.
	      if (restoredGame)
	      {
	         if(this.activity.gameState.getState() == GameState.FINEMATCH || this.activity.gameState.getState() == GameState.FINE_ROUND)
	         {
	            // Single-game matches use the exit listener; longer matches use the match-end one.
	            if(this.activity.gameState.maxPoints == 1) {
				   // A single-game match takes the exit listener; longer matches get the match-end
				   // listener set directly, so touchEnabled is left as it was.
				   settaListenerGioco(this.exitTouchListener);
				   return;
				}
	        	
	            setOnTouchListener(this.matchEndTouchListener);
	            return;
	         }
	         else if(this.activity.gameState.getState() == GameState.FINE_ROUND)
	         {
	            settaListenerGioco(this.exitTouchListener);
	            return;
	         }
	      }
         
         // Decide the current state and adjust the interface
         if( !this.activity.gameState.isPlayer1Leads() )
         {
        	 if (!MenuActivity.matchStarting) {
        		// Simulate CPU play
        		this.activity.gameState.playTurn();
             settaListenerGioco(this.gameTouchListener);	 
        		 
        	 } else {
        		settaListenerGioco(this.idleTouchListener);
        	 }
         }
         else if(!MenuActivity.matchStarting)
         {
            settaListenerGioco(this.gameTouchListener);
         }
         else
         {
            settaListenerGioco(this.idleTouchListener);
         }
         
         // Runs on every path that reaches this point, so the board matches the state that was
         // just set.
         refreshBoard();
	   }
	   
	   public final void updateTable()
	   {
	      // Index layout: 0–2 player hand, 3–4 table, 5–7 opponent hand. Null entries are empty
	      // places.
	      Card[] cards = this.activity.gameState.getVisibleCards();

	      // Cards on the table
	      drawSlot(4, cards[3]);
	      drawSlot(5, cards[4]);

	      // Player cards
	      drawSlot(1, cards[0]);
	      drawSlot(2, cards[1]);
	      drawSlot(3, cards[2]);

	      // Opponent's hand hidden: show half card backs
	      if(MenuActivity.showCardBack)
	      {
	         // Hide all cards
	         this.opp1Drawable = this.activity.getResources().getDrawable(R.drawable.dorso_half);
	         this.opp2Drawable = this.activity.getResources().getDrawable(R.drawable.dorso_half);
	         this.opp3Drawable = this.activity.getResources().getDrawable(R.drawable.dorso_half);

	         this.opp1Drawable.setBounds(this.opp1X, this.opp1Y, this.opp1X+this.cardWidth, this.opp1Y+this.cardHeight/2);
	         this.opp2Drawable.setBounds(this.opp2X, this.opp2Y, this.opp2X+this.cardWidth, this.opp2Y+this.cardHeight/2);
	         this.opp3Drawable.setBounds(this.opp3X, this.opp3Y, this.opp3X+this.cardWidth, this.opp3Y+this.cardHeight/2);
	      }
	      else
	      {
	         // Opponent cards
	         drawSlot(8, cards[5]);
	         drawSlot(9, cards[6]);
	         drawSlot(10, cards[7]);
	      }
	   }
	   
	   /**
	    * The hand sits 10 scaled pixels above the bottom bar, which is lifted by adHeight. The
	    * opponent row overlaps the top bar's lower edge by 2 scaled pixels.
	    */
	   public final void computeSlotPositions()
	   {
	      this.slot1Y = (int)(this.bottomBarY - adHeight - this.cardHeight - MenuActivity.scaleX*10);
	      this.slot2Y = (int)(this.bottomBarY - adHeight - this.cardHeight - MenuActivity.scaleX*10);
	      this.slot3Y = (int)(this.bottomBarY - adHeight - this.cardHeight - MenuActivity.scaleX*10);

	      this.opp1Y = (int)( this.barTop + this.barHeight - MenuActivity.scaleX*2);
	      this.opp2Y = (int)(this.barTop + this.barHeight - MenuActivity.scaleX*2);
	      this.opp3Y = (int)(this.barTop + this.barHeight - MenuActivity.scaleX*2);

	      // Compute and set the position of deck card stakes
	      this.deckY = (((this.slot1Y - (this.opp1Y+this.cardHeight/2))/2)) * 9/10 + (this.opp1Y+this.cardHeight/2) - this.cardHeight/2;
	      // Centres the rotated trump, which is cardWidth tall, on the deck's vertical middle.
	      // With the numbers above and cardWidth 87 this gives 223+75-43 = 255.
	      this.rotatedY = this.deckY + this.cardHeight/2 - this.cardWidth/2;
	      this.slot4Y = this.deckY;
	      this.slot5Y = this.deckY;
	   }
	   
	   /**
	    * Takes effect at the next frame; this does not invalidate.
	    */
	   public final void hideCountdown() {
	      this.countdownVisible = false;
	   }

	   /**
	    * The null listener is replaced at once by the idle one. Because the idle listener is not
	    * gameTouchListener, touchEnabled stays false.
	    */
	   public final void resetTouch()
	   {
		this.touchEnabled = false;
	      setOnTouchListener(null);
	      settaListenerGioco(this.idleTouchListener);
	   }
	   
	   /**
	    * Moves the two cards on the table towards the player who takes them.
	    */
	   public final void startThrowAnimation()
	   {
	      // 50 px below the view's bottom edge, so cards heading down finish off screen.
	      int belowViewY = getHeight() + 50;
	      // Sends the card to the right edge: with screen width 800 and slot5X 8 the move is 792
	      // px.
	      int offsetX = MenuActivity.screenWidth - this.slot5X;
	      int offsetY;
	      // When beats(playedCard1, playedCard2) is true, both cards fly down past the bottom;
	      // otherwise they fly up until fully above the top edge.
	      if (this.activity.gameState.beats(this.activity.gameState.playedCard1, this.activity.gameState.playedCard2))
	      {
	         offsetY = belowViewY - this.slot5Y;
	      }
	      else
	      {
	         offsetY = -this.slot5Y - this.cardHeight;
	      }
	      
	      
	      // Card in slot 5
	      this.cardThrowAnim = new TranslateAnimation(0, offsetX, 0, offsetY);//translate 0->tx || 0->ty
	      // 10 ms shorter than the after-trick delay, so the throw has finished before that delay
	      // ends.
	      this.cardThrowAnim.setDuration(RoundTask.DELAY_AFTER_TRICK - 10);
	      this.cardThrowAnim.setRepeatCount(0);
	      this.cardThrowAnim.initialize(this.cardWidth, this.cardHeight, 10, 10);

	      // Same sign for both cards: a -20° turn on the way down and +20° on the way up.
	      float angle;
	      if(this.activity.gameState.beats(this.activity.gameState.playedCard1, this.activity.gameState.playedCard2))
	      {
	         angle = -20.0F;
	      }
	      else
	      {
	         angle = 20.0F;
	      }
	      
	      // ABSOLUTE pivots, so the card turns about its own centre in view coordinates.
	      RotateAnimation slot5Rotation = new RotateAnimation(0, angle, Animation.ABSOLUTE, this.slot5X + this.cardWidth / 2, Animation.ABSOLUTE, this.slot5Y + this.cardHeight / 2);
	      slot5Rotation.setRepeatCount(0);
	      slot5Rotation.setDuration(RoundTask.DELAY_AFTER_TRICK - 10);
	      slot5Rotation.initialize(this.cardWidth, this.cardHeight, 10, 10);
	      RotateAnimation slot4Rotation = new RotateAnimation(0, angle, Animation.ABSOLUTE, this.slot4X + this.cardWidth / 2, Animation.ABSOLUTE, this.slot4Y + this.cardHeight / 2);
	      slot4Rotation.setRepeatCount(0);
	      slot4Rotation.setDuration(RoundTask.DELAY_AFTER_TRICK - 10);
	      slot4Rotation.initialize(this.cardWidth, this.cardHeight, 10, 10);

	      // Card in slot 4
	      offsetX = MenuActivity.screenWidth - this.slot4X;
	      if(this.activity.gameState.beats(this.activity.gameState.playedCard1, this.activity.gameState.playedCard2))
	      {
	         offsetY = belowViewY - this.slot4Y;
	      }
	      else
	      {
	         offsetY = -this.slot4Y - this.cardHeight;
	      }
	      this.cardThrowAnimB = new TranslateAnimation(0, offsetX, 0, offsetY);
	      this.cardThrowAnimB.setDuration(RoundTask.DELAY_AFTER_TRICK - 10);
	      this.cardThrowAnimB.setRepeatCount(0);
	      this.cardThrowAnimB.initialize(this.cardWidth, this.cardHeight, 10, 10);

	      ScaleAnimation slot5Scale = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.ABSOLUTE, this.slot5X + this.cardWidth / 2, Animation.ABSOLUTE, this.slot5Y + this.cardHeight / 2);
	      slot5Scale.setDuration(RoundTask.DELAY_AFTER_TRICK - 10);
	      slot5Scale.setRepeatCount(0);
	      slot5Scale.initialize(this.cardWidth, this.cardHeight, 10, 10);
	      ScaleAnimation slot4Scale = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.ABSOLUTE, this.slot4X + this.cardWidth / 2, Animation.ABSOLUTE, this.slot4Y + this.cardHeight / 2);
	      slot4Scale.setDuration(RoundTask.DELAY_AFTER_TRICK - 10);
	      slot4Scale.setRepeatCount(0);
	      slot4Scale.initialize(this.cardWidth, this.cardHeight, 10, 10);
	      
	      // true makes each set share one interpolator across its scale, rotate and translate
	      // parts, so all three stay in step.
	      AnimationSet slot4Set = new AnimationSet(true);
	      AnimationSet slot5Set = new AnimationSet(true);

	      slot4Set.addAnimation(slot4Scale);
	      slot4Set.addAnimation(slot4Rotation);
	      slot4Set.addAnimation(this.cardThrowAnimB);
	      
	      slot5Set.addAnimation(slot5Scale);
	      slot5Set.addAnimation(slot5Rotation);
	      slot5Set.addAnimation(this.cardThrowAnim);
	      
	      // The slot drawables are wrapped, not copied. onDraw hides the static table cards while
	      // cardThrowAnim or cardThrowAnimB is non-null, so each card shows only once.
	      this.cardThrowDrawableB = new AnimatedDrawable(this.slot4Drawable, slot4Set);
	      this.cardThrowDrawable = new AnimatedDrawable(this.slot5Drawable, slot5Set);
	      // Only the slot-5 animation has a listener. Both animations last the same time, so its
	      // end marks the end of the whole throw.
	      this.cardThrowAnim.setAnimationListener(new MoveAnimationListener(this));
	      // postInvalidate lets this start from a thread other than the UI thread.
	      postInvalidate();
	   }
	   
	   public final void startOpponentPlayAnimation()
	   {
	      // Offsets from the opponent's card to the table slot
	      int offsetY;
	      int offsetX;
	      // chosenIndex 1–3 names the opponent slot that plays; any other value is treated as 3.
	      // Every opponent row shares one Y, so using opp3Y or opp1Y gives the same offset. Index
	      // 1 uses X offset 0 because opp1X equals slot5X.
	      if (this.activity.gameState.chosenIndex == 1)
	      {
	         offsetY = this.slot5Y - this.opp3Y;
	         offsetX = 0;
	      }
	      else if (this.activity.gameState.chosenIndex == 2)
	      {
	         offsetY = this.slot5Y - this.opp2Y;
	         offsetX = this.slot5X - this.opp2X;
	      }
	      else {
	    	  offsetX = this.slot5X - this.opp3X;
	    	  offsetY = this.slot5Y - this.opp1Y;
	      }
	      
	      // Build translation animations
	      this.dorsoMoveAnim = new TranslateAnimation(0, offsetX, 0, offsetY);
	      this.dorsoMoveAnim.setDuration(RoundTask.DELAY_SHORT);
	      this.dorsoMoveAnim.setRepeatCount(0);
	      this.dorsoMoveAnim.initialize(10, 10, 10, 10);
	      // Assign proper drawable based on chosen index
	      if (this.activity.gameState.chosenIndex == 1)
	      {
	         this.opp1Drawable = this.activity.getResources().getDrawable(R.drawable.dorso);
	         this.opp1Drawable.setBounds(this.opp1X, this.opp1Y, this.opp1X+this.cardWidth, this.opp1Y+this.cardHeight);
	         this.dorsoMoveDrawable = new AnimatedDrawable(this.opp1Drawable, this.dorsoMoveAnim);
	      }
	      else if (this.activity.gameState.chosenIndex == 2)
		  {
	         this.opp2Drawable = this.activity.getResources().getDrawable(R.drawable.dorso);
	         this.opp2Drawable.setBounds(this.opp2X, this.opp2Y, this.opp2X+this.cardWidth, this.opp2Y+this.cardHeight);
	         this.dorsoMoveDrawable = new AnimatedDrawable(this.opp2Drawable, this.dorsoMoveAnim);
		  }
	      else
	      {
	    	  this.opp3Drawable = this.activity.getResources().getDrawable(R.drawable.dorso);
	    	  this.opp3Drawable.setBounds(this.opp3X, this.opp3Y, this.opp3X+this.cardWidth, this.opp3Y+this.cardHeight);
	    	  this.dorsoMoveDrawable = new AnimatedDrawable(this.opp3Drawable, this.dorsoMoveAnim);
	      }
	      
	      this.dorsoMoveAnim.setAnimationListener(new PlayAnimationListener(this));
	   }
	   public final void startPlayAnimation()
	   {
	      // Calculate adjustments for transition
	      int offsetY;
	      int offsetX;
	      // pendingCount 1–3 names the hand slot being played; any other value is treated as 3.
	      // All hand Y values are equal, so slot1Y serves every case, and the target is slot4X at
	      // the shared table row.
	      if (this.activity.gameState.pendingCount == 1)
	      {
	         offsetY = this.slot5Y - this.slot1Y;
	         offsetX = this.slot4X - this.slot1X;
	      }
	      else if (this.activity.gameState.pendingCount == 2)
	      {
	         offsetY = this.slot5Y - this.slot1Y;
	         offsetX = this.slot4X - this.slot2X;
	      }
	      else
	      {
	         offsetX = this.slot4X - this.slot3X;
	         offsetY = this.slot5Y - this.slot1Y;
	      }

	      // Build translation animations
	      this.handMoveAnim = new TranslateAnimation(0, offsetX, 0, offsetY);
	      this.handMoveAnim.setDuration(RoundTask.DELAY_SHORT);
	      this.handMoveAnim.setRepeatCount(0);
	      this.handMoveAnim.initialize(10, 10, 10, 10);
	      // Assign proper drawable based on pending index
	      if (this.activity.gameState.pendingCount == 1)
	      {
	         this.handMoveDrawable = new AnimatedDrawable(this.slot1Drawable, this.handMoveAnim);
	      }
	      else if (this.activity.gameState.pendingCount == 2)
		  {
	         this.handMoveDrawable = new AnimatedDrawable(this.slot2Drawable, this.handMoveAnim);
	      }
		  else
	      {
	         this.handMoveDrawable = new AnimatedDrawable(this.slot3Drawable, this.handMoveAnim);
		  }
	      
	      this.handMoveAnim.setAnimationListener(new ResultAnimationListener(this));
	   }
	   public final void startDealAnimation()
	   {
	      // Play Sound
	      if (MenuActivity.soundEnabled) {
	         SoundPlayer.play();
	      }

	      // Calculate adjustments for transition
	      int oppOffsetY = this.opp2Y - this.deckY;
	      int oppOffsetX;
	      if (this.activity.gameState.chosenIndex == 1)
	      {
	         oppOffsetX = this.opp1X - this.deckX;
	      }
	      else if (this.activity.gameState.chosenIndex == 2)
		  {
	         oppOffsetX = this.opp2X - this.deckX;
		  }
	      else
	      {
	         oppOffsetX = this.opp3X - this.deckX;
	      }
	      
	      // Build translation animations
	      this.deckMoveAnimA = new TranslateAnimation(0, oppOffsetX, 0, oppOffsetY);
	      this.deckMoveAnimA.setDuration(RoundTask.DELAY_SHORT);
	      this.deckMoveAnimA.setRepeatCount(0);
	      this.deckMoveAnimA.initialize(10, 10, 10, 10);

	      // The player's card goes to the first empty hand slot, checked as slot1, then slot2,
	      // otherwise slot3.
	      int handOffsetY = this.slot1Y - this.deckY;
	      int handOffsetX;
	      if (this.activity.gameState.getHand1().slot1 == null)
	      {
	         handOffsetX = this.slot1X - this.deckX;
	      }
	      else if (this.activity.gameState.getHand1().slot2 == null)
	      {
	         handOffsetX = this.slot2X - this.deckX;
	      }
	      else
	      {
	    	  handOffsetX = this.slot3X - this.deckX;
	      }
	      
	      this.deckMoveAnimB = new TranslateAnimation(0, handOffsetX, 0, handOffsetY);
	      this.deckMoveAnimB.setDuration(RoundTask.DELAY_SHORT);
	      this.deckMoveAnimB.setRepeatCount(0);
	      this.deckMoveAnimB.initialize(10, 10, 10, 10);

	      // Both moving cards wrap the one deckDrawable with separate animations, so the deck
	      // image, which is a card back, stays in place while two copies move.
	      this.deckMoveDrawableA = new AnimatedDrawable(this.deckDrawable, this.deckMoveAnimA);
	      this.deckMoveDrawableB = new AnimatedDrawable(this.deckDrawable, this.deckMoveAnimB);

	      // Only animation A has a listener. While A runs, onDraw counts two fewer cards in the
	      // deck.
	      this.deckMoveAnimA.setAnimationListener(new PlayCardAnimationListener(this));
	      postInvalidate();
	   }

	   /**
	    * Advances the board to the next step of the turn.
	    * @throws GameException 
	    */
	   public final void onTurnTick() throws GameException
	   {

		   // A pending new round: online play first resends the last session message, then
		   // GameFlow starts the round. After that the drag state is cleared so no stale card
		   // stays lifted.
		   if( this.activity.gameState.getPendingAction() == GameState.GIOCA1 || this.activity.gameState.getPendingAction() == GameState.GIOCA2)
		   {
			   if(MenuActivity.matchStarting ){
				   this.opponent.resendLast();
			   }
			   GameFlow.startRound(this.activity.gameState, this);
			   computeLayout();
			   // Reset touch coordinates
			   this.highlightedSlot = -1;
			   this.lastTouchX = -1;
			   this.lastTouchY = -1;
			   this.dragX = -1;
			   this.dragY = -1;
			   updateTable();
			   invalidate();
		   }
		   else if( this.activity.gameState.getPendingAction() == null )
		   {
				// Recompute layout coordinates
				computeLayout();
				// Update the view to reflect model state
				updateTable();
				// Force frame redraw
				invalidate();
				// Lead player turn
				if( this.activity.gameState.isPlayer1Leads() )
				{
					this.countdownVisible = false;
					invalidate();
					
				}
				else
				{
					// In GIOCA2 the opponent answers the player's card: the state moves to
					// GIOCA_ANIM2 before chooseCard, and the message timer defers what follows to
					// its listener.
					if(this.activity.gameState.getState() == GameState.GIOCA2 )
					{
						this.activity.gameState.setState(GameState.GIOCA_ANIM2);
						this.activity.gameState.chooseCard();
						animateMessage("scegliCartaComputer");

						// Request frame redraw
						invalidate();
					}
					else {
						// Play other CPU turn.
						this.activity.gameState.playTurn();
					
						refreshBoard();
						settaListenerGioco(this.gameTouchListener);
						invalidate();
					}
				}
							
		   }
	   }

	   /**
	    * Start of round actions.
	    */
	   protected final void startRound()
	   {
	      // Done first, so touchEnabled is false and only the idle listener is active unless the
	      // player leads.
	      resetTouch();

	      this.activity.gameState.setState(GameState.GIOCA1);
	      if (this.activity.gameState.isPlayer1Leads())
	      {
	         // Rewrites the value just read and sets the outcome that onDraw turns into the play
	         // prompt with a name.
	         this.activity.gameState.setPlayer1Leads(true);
	         this.activity.gameState.outcome = RoundOutcome.GIOCA_G1;
	         settaListenerGioco(this.gameTouchListener);
	      }
	      else
	      {
	         this.activity.gameState.setPlayer1Leads(false);
	         this.activity.gameState.outcome = RoundOutcome.GIOCA_G2;
	      }
	      // Both calls request a redraw: postInvalidate works off the UI thread and invalidate
	      // works on it.
	      refreshBoard();
	      postInvalidate();
	      invalidate();	
	   }
	   
	   /**
	    * Generate new image.
	    */
	   @Override
	   protected final void onDraw(Canvas canvas)
	   {	
		   // Forces display reset
		   BriscolaActivity.reset();
		   		   
		   // Keep the bottom bar above the ad view
		   if (this.adHeight < this.activity.adView.getHeight()) {
			   // Update coordinates
			   this.adHeight = this.activity.adView.getHeight();
			   
			   this.computeLayout();
			   this.refreshBoard();
		   }
		   // Connection lost: offer to go on against the CPU
		   if (this.connectionErrors > 0 && !this.errorShown) {
			   this.errorShown = true;
			   this.opponent.cancelTimer();
			   this.countdownVisible = false;
			   this.invalidate();
			   DialogHelper.createConfirmDialog(this.activity, this, 
					   this.activity.getString(R.string.msg_attenzione), 
					   this.activity.getString(R.string.msg_connection_error_enable_cpu)).show();
			   
		   }
		   // Animation completed
		   if (this.messageAnim != null && this.messageAnim.hasEnded())
		   {
		         // Reset animation
			   this.messageAnim = null;
		   }
		   // Animation completed
	      if ((this.deckMoveAnimA != null) && (this.deckMoveAnimA.hasEnded()))
		  {
	         // Reset animation
	         this.deckMoveAnimA = null; 
	      } 
	      // Animation completed
	      if ((this.deckMoveAnimB != null) && (this.deckMoveAnimB.hasEnded()))
		  {
	         // Reset animation
	         this.deckMoveAnimB = null; 
	      } 
	      // Animation completed
	      if ((this.flashAnim != null) && (this.flashAnim.hasEnded()))
		  {
	         // Reset animation
	         this.flashAnim = null; 
	      }
	      
	      if ((this.cardThrowAnim != null) && (this.cardThrowAnim.hasEnded()))
	      {
	        this.cardThrowAnim = null;
	      }
	      if ((this.cardThrowAnimB != null) && (this.cardThrowAnimB.hasEnded()))
	      {
	        this.cardThrowAnimB = null;
	      }
	      
		  // Animation completed 
		  if ((this.dorsoMoveAnim != null) && (this.dorsoMoveAnim.hasEnded()))
		  {
			// Reset animation
			this.dorsoMoveAnim = null;
		  }
		  
	      
	      if ((this.handMoveAnim != null) && (this.handMoveAnim.hasEnded()))
		  {	  
	    	// Reset animation
	        this.handMoveAnim = null; 
	      }
	      
	      // Optional: when no background is loaded, the bars and cards are drawn straight onto the
	      // canvas.
	      if (BoardAssets.background != null) {
	         // Draw background
	    	  BoardAssets.background.setBounds(0,0, MenuActivity.screenWidth, MenuActivity.screenHeight);
	    	  BoardAssets.background.draw(canvas);
	      }
	      
	      // Print message
	      // ////////////////////////////////////////////////////////////
	      String mex = RoundOutcome.MESSAGES[this.activity.gameState.getOutcome().ordinal()];
	      // In a single-game match, the three match-end outcomes use the entry three places
	      // earlier in MESSAGES.
	      if (this.activity.gameState.maxPoints == 1 && 
	    		  (this.activity.gameState.getOutcome() == RoundOutcome.FINE_MATCH_PATTA
	    				  || this.activity.gameState.getOutcome() == RoundOutcome.FINE_MATCH_VINCE_G1 
	    				  || this.activity.gameState.getOutcome() == RoundOutcome.FINE_MATCH_VINCE_G2)
	    		  ) {
	    	  mex = RoundOutcome.MESSAGES[this.activity.gameState.getOutcome().ordinal()-3];
	      }
	      // Outcomes on the player's side get the player's name in upper case, before the text in
	      // English and after it otherwise.
	      if ((this.activity.gameState.getOutcome() == RoundOutcome.VINCE_G1) 
	         || (this.activity.gameState.getOutcome() == RoundOutcome.GIOCA_G1) 
	     	|| (this.activity.gameState.getOutcome() == RoundOutcome.FINE_PARTITA_VINCE_G1)
	     	|| this.activity.gameState.getOutcome() == RoundOutcome.FINE_MATCH_VINCE_G1)
	      {
	    	  if (this.englishLocale) {
	    		  mex = MenuActivity.playerName.toUpperCase() + " " + mex;
	    	  } else {
	    		  mex = mex + " " + MenuActivity.playerName.toUpperCase();
	    	  }
	      }

	      if ((this.activity.gameState.getOutcome() == RoundOutcome.VINCE_G2)
	         || (this.activity.gameState.getOutcome() == RoundOutcome.GIOCA_G2) 
			      || (this.activity.gameState.getOutcome() == RoundOutcome.FINE_PARTITA_VINCE_G2)
			      || this.activity.gameState.getOutcome() == RoundOutcome.FINE_MATCH_VINCE_G2)
	      {
	    	  if (this.englishLocale) {
	    		  mex = this.activity.gameState.getHand2().getName() +" " + mex;
	    	  } else {
	    		  mex = mex + " " +  this.activity.gameState.getHand2().getName();
	    	  }
	      }

	      // These states replace the outcome text. The end states clear it, and the network states
	      // use their own strings.
	      if (this.activity.gameState.getState() == GameState.FINEMATCH
	    		  || this.activity.gameState.getState() == GameState.FINE_ROUND
	    		  || this.activity.gameState.getState() == GameState.RIVINCITA
	    		  || this.activity.gameState.getState() == GameState.RIVINCITA_ACCETTATA_ALTRO
	    		  || this.activity.gameState.getState() == GameState.RIVINCITA_RIFIUTATA_ALTRO)
	      {
	    	  // No message in the top bar
	    	  mex = "";
	      }
	      else if (this.activity.gameState.getState() == GameState.ATTESA_GIOCATORE_RETE)
	      {
	    	  mex = this.activity.getString(R.string.op_attesa_avversario);
	      } 
	      else if (this.activity.gameState.getState() == GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO || this.activity.gameState.getState() == GameState.ATTESA_GIOCATORE_RETE_RICEVUTO)
	      {
	    	  mex = this.activity.getString(R.string.op_avversario_disponibile);
	      } else if (this.activity.gameState.getState() == GameState.ATTESA_GIOCATORE_CONFERMATO_ME) 
	      {
	    	  mex = this.activity.getString(R.string.op_attesa_risposta);
	      } else if (this.activity.gameState.getState() == GameState.RIVINCITA_ACCETTATA_ME) 
	      {
	    	  mex = this.activity.getString(R.string.op_attesa_risposta);
	      } else if (this.activity.gameState.getState() == GameState.VINCI_X_TIMEOUT || this.activity.gameState.getState() == GameState.PERDI_X_TIMEOUT) 
	      {
	    	  mex = this.activity.getString(R.string.op_timeout_scaduto);
	      } else if (this.activity.gameState.getState() == GameState.PROBLEMI_RETE) 
	      {
	    	  mex = this.activity.getString(R.string.op_errore_rete);
	      } else if (this.activity.gameState.getState() == GameState.ABBANDONO) 
	      {
	    	  mex = this.activity.getString(R.string.op_ritiro_avversario);
	      }
	      
	      
	      // In online play states the top bar drops to the chat icon's bottom. This list also has
	      // PRENDI_ANIM2 and PRENI_ANIM1, so in those two states barTop changes here while the
	      // slot positions keep what computeLayout set.
	      if ((MenuActivity.matchStarting || MenuActivity.matchReady) && (this.activity.gameState.getState() == GameState.CONTROLLAVINCITA || this.activity.gameState.getState() == GameState.DECRETAVINCITA || this.activity.gameState.getState() == GameState.GIOCA1 || this.activity.gameState.getState() == GameState.GIOCA2 || this.activity.gameState.getState() == GameState.GIOCA_ANIM2 || this.activity.gameState.getState() == GameState.PRENDI_ANIM2 || this.activity.gameState.getState() == GameState.PRENI_ANIM1 )) {
	    		  // Top bar height
	    		  this.barTop = cardWidth/2;
	    		  chatDrawable.draw(canvas);
		    		   
	    		   if (chatMessages.size() > 0) {
	    			   chatMessageDrawable.draw(canvas);
	    			   FontMetrics fm = this.countPaint.getFontMetrics();
	    			   // Centres the text in the chat strip, with the same formula as
	    			   // textBaseline.
	    			   int delta = (int)((chatBottom-chatTop)/2 - (fm.ascent +fm.descent)/2 );
	    			   countPaint.setColor(Color.BLACK);
	    			  
	    			   canvas.drawText((String) chatMessages.get(chatMessages.size()-1),10,delta+chatTop,countPaint);
	    		   }	  
	      } else {
	    	  this.barTop = (int)(10*MenuActivity.scaleY);
	      }
	      
	      // Bounds are reset every frame because barTop may have moved since the last one.
	      this.topBarDrawable.setBounds(0,this.barTop, MenuActivity.screenWidth, this.barTop+this.barHeight);
	      this.bottomBarDrawable.setBounds(0,this.bottomBarY-this.adHeight, MenuActivity.screenWidth, this.bottomBarY-this.adHeight+this.barHeight);
	      this.startDrawable.setBounds(0, this.barTop, this.barHeight, this.barTop+this.barHeight);
	      this.darkBarDrawable.setBounds(this.barHeight, this.barTop, MenuActivity.screenWidth, this.barTop+this.barHeight);
	      this.passDrawable.setBounds((int)(MenuActivity.screenWidth/2-20*MenuActivity.scaleX),this.barTop-1, (int)(MenuActivity.screenWidth/2+200*MenuActivity.scaleX), this.barTop+this.barHeight-1);
	      
	      // Draw the bars
	      this.topBarDrawable.draw(canvas);
	      this.bottomBarDrawable.draw(canvas);
	      this.startDrawable.draw(canvas);
	      this.darkBarDrawable.draw(canvas);
	      this.passDrawable.draw(canvas);
	      
	      // These locals shadow the fields and load new drawables each frame to repeat the top
	      // bar's pieces on the bottom bar.
	      final Drawable startDrawable = this.activity.getResources().getDrawable(R.drawable.text_inizio);
	      startDrawable.setBounds(0, this.bottomBarY-this.adHeight, this.barHeight, this.bottomBarY-this.adHeight+this.barHeight);
	      startDrawable.draw(canvas);

	      final Drawable darkBarDrawable = this.activity.getResources().getDrawable(R.drawable.barra_legno_scuro);
	      darkBarDrawable.setBounds(this.barHeight, this.bottomBarY-this.adHeight, MenuActivity.screenWidth, this.bottomBarY-this.adHeight+this.barHeight);
	      darkBarDrawable.draw(canvas);

			final Drawable passDrawable = this.activity.getResources().getDrawable(R.drawable.barra_legno_passaggio_semi);
			passDrawable.setBounds((int)(MenuActivity.screenWidth/2-20*MenuActivity.scaleX),this.bottomBarY-this.adHeight-1, (int)(MenuActivity.screenWidth/2+200*MenuActivity.scaleX), this.bottomBarY-this.adHeight+this.barHeight-1);
			passDrawable.draw(canvas);

	      // End-of-round states show both names, the opponent on the top bar and the player on the
	      // bottom one.
	      if (this.activity.gameState.getState() == GameState.FINE_ROUND || this.activity.gameState.getState() == GameState.RIVINCITA || this.activity.gameState.getState() == GameState.RIVINCITA_RIFIUTATA_ALTRO || this.activity.gameState.getState() == GameState.RIVINCITA_ACCETTATA_ALTRO)
	      {
	    	  // End of round display
	    	  canvas.drawText(this.activity.gameState.getHand2().getName().toUpperCase(), 40*MenuActivity.scaleY, this.barTop + this.textBaseline, this.textPaint);
	    	  canvas.drawText(MenuActivity.playerName.toUpperCase(), 40 * MenuActivity.scaleY, this.bottomBarY-this.adHeight + this.textBaseline, this.textPaint);
	      }
	      else
	      {
	    	  canvas.drawText(mex, 41 * MenuActivity.scaleY, this.barTop + this.textBaseline, this.textPaint);
	    	  
	    	  // Bottom bar: online label, or the match record
	    	  if (MenuActivity.matchStarting || MenuActivity.matchReady && opponent.botActive  ) {
	    		  canvas.drawText(this.activity.getString(R.string.partita_online), 40 * MenuActivity.scaleY, this.bottomBarY-this.adHeight + this.textBaseline, this.textPaint);
	    	  } else {
	    		// Multi-game matches show the tally: score1 won, score2 lost.
	    		if (this.activity.gameState.maxPoints > 1) {
	    			if ("EN".equals(this.activity.getString(R.string.locale))) {
	    				canvas.drawText(activity.getString(R.string.vinte) + " " + this.activity.gameState.score1+"  "+activity.getString(R.string.perse)+" "+ this.activity.gameState.score2, 40 * MenuActivity.scaleY, this.bottomBarY-this.adHeight + this.textBaseline, this.textPaint);
	    			} else {
	    				canvas.drawText(activity.getString(R.string.vinte) + " " + this.activity.gameState.score1+"  "+activity.getString(R.string.perse)+" "+ this.activity.gameState.score2, 40 * MenuActivity.scaleY, this.bottomBarY-this.adHeight + this.textBaseline, this.textPaint);
	    			}
	    		} else {
	    			canvas.drawText(this.activity.getString(R.string.partita_hi), 40 * MenuActivity.scaleY, this.bottomBarY-this.adHeight + this.textBaseline, this.textPaint);
	    		}
	    	  }
	      }
	    	  	
	      	// Read scores
	      	int hand1Score = this.activity.gameState.getHand1().getPoints();
	      	int hand2Score = this.activity.gameState.getHand2().getPoints();

	      	// Scores show when the setting is on or the match or round has ended, but never while
	      	// waiting for a player, at the tournament check, or after a timeout.
	      	if((MenuActivity.showScore || this.activity.gameState.getState() == GameState.FINEMATCH || this.activity.gameState.getState() == GameState.FINE_ROUND || this.activity.gameState.getState() == GameState.RIVINCITA_ACCETTATA_ALTRO) && this.activity.gameState.getState()!=GameState.ATTESA_GIOCATORE_RETE && this.activity.gameState.getState() != GameState.ATTESA_GIOCATORE_CONFERMATO_ME && this.activity.gameState.getState() != GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO && this.activity.gameState.getState() != GameState.ATTESA_GIOCATORE_RETE && this.activity.gameState.getState() != GameState.ATTESA_GIOCATORE_RETE_RICEVUTO && this.activity.gameState.getState() != GameState.CHECK_TORNEO && this.activity.gameState.getState() != GameState.VINCI_X_TIMEOUT && this.activity.gameState.getState() != GameState.PERDI_X_TIMEOUT)
	      	{
	         // Measured at size 17 before any enlargement, so the score's x position is the same
	         // whether it is drawn large or not.
	         float labelWidth = this.textPaint.measureText(this.pointsHiLabel + " ");
	         canvas.drawText(this.pointsHiLabel + " ", (int)(MenuActivity.screenWidth - 90*MenuActivity.scaleX), this.barTop + this.textBaseline, this.textPaint);

	         if (this.hand2ScoreLarge) {
	        	 this.textPaint.setTextSize(22*MenuActivity.scaleX);
	         }
	         // Scores of 10 or more get a leading space: 7 prints "7" and 45 prints " 45".
	         canvas.drawText((hand2Score < 10 ? hand2Score : " " + hand2Score) + "", (int)(MenuActivity.screenWidth - 90*MenuActivity.scaleX) + labelWidth, this.barTop + this.textBaseline, this.textPaint);
	         this.textPaint.setTextSize(17*MenuActivity.scaleX);
	    	 
	         canvas.drawText(this.pointsHiLabel + " ", (int)(MenuActivity.screenWidth - 90*MenuActivity.scaleX), this.bottomBarY - this.adHeight + this.textBaseline, this.textPaint);
	         if (this.hand1ScoreLarge) {
	        	 this.textPaint.setTextSize(22*MenuActivity.scaleX);	 
	        }
	        canvas.drawText((hand1Score < 10 ? hand1Score : " " + hand1Score) + "", (int)(MenuActivity.screenWidth - 90*MenuActivity.scaleX) + labelWidth, this.bottomBarY - this.adHeight + this.textBaseline, this.textPaint);
	        this.textPaint.setTextSize(17*MenuActivity.scaleX);
	      }	      

	      if (this.activity.gameState.getState() == GameState.ESCI || this.activity.gameState.getState() == GameState.FINEMATCH)
	      {
	    	  // Nothing else to draw
	      }
	      else if(this.activity.gameState.getState() == GameState.VINCI_X_TIMEOUT || this.activity.gameState.getState() == GameState.PERDI_X_TIMEOUT || this.activity.gameState.getState() == GameState.PROBLEMI_RETE || this.activity.gameState.getState() == GameState.ABBANDONO) 
	      {
	    	  opponent.cancelTimer();
	    	  this.countdownVisible = false;
	    	  // Display round end
	          RoundResultView.drawRoundEnd(canvas, this.activity, this, this.activity.gameState);
	      }
	      else if(this.activity.gameState.getState() == GameState.FINE_ROUND || this.activity.gameState.getState() == GameState.CHECK_TORNEO)
	      {
	          // Display round end
	          RoundResultView.drawRoundEnd(canvas, this.activity, this, this.activity.gameState);
	      }
	      else if(this.activity.gameState.getState() == GameState.RIVINCITA || this.activity.gameState.getState() == GameState.RIVINCITA_ACCETTATA_ALTRO || this.activity.gameState.getState() == GameState.RIVINCITA_RIFIUTATA_ALTRO || this.activity.gameState.getState() == GameState.RIVINCITA_ACCETTATA_ME ) 
	      {
	    	  opponent.cancelTimer(); 
	    	  this.countdownVisible = false;
	          RoundResultView.drawRoundEnd(canvas, this.activity, this, this.activity.gameState);
	      }
		  else if (this.activity.gameState.getState() == GameState.ATTESA_GIOCATORE_RETE || this.activity.gameState.getState() == GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO || this.activity.gameState.getState() == GameState.ATTESA_GIOCATORE_CONFERMATO_ME || this.activity.gameState.getState() == GameState.ATTESA_GIOCATORE_RETE_RICEVUTO)
	      {
		    	PlayerStatsView.drawPlayerStats(canvas, activity, this, this.activity.matchInfo, MenuActivity.matchData);
		  }
	      else
	      {
	    	  
	         // Display the countdown bar
	         if (this.countdownVisible)
	         {
	            int countdownX = this.slot3X + this.cardWidth + 10;
	            // The bar fills countdownValue/40 of the space right of slot 3. Example: screenWidth
	            // 800 and countdownX 360 with value 30 give 440*30/40 = 330 px. Values above 40 run past
	            // the edge.
	            int countdownWidth = (((MenuActivity.screenWidth) - countdownX) * this.countdownValue) / 40;
	            int countdownY = this.opp2Y;
	            int countdownHeight = (int)(25*MenuActivity.scaleY);

	             // Thresholds: above 20 uses verde2, 9 to 20 uses giallo2, and 8 or below uses
	             // rosso2. A new drawable is loaded each frame.
	             if (this.countdownValue > 20)
	             {
	                  this.countdownBarDrawable = this.activity.getResources().getDrawable(R.drawable.verde2);
	             }
	             else if (this.countdownValue > 8)
	             {
	                  this.countdownBarDrawable = this.activity.getResources().getDrawable(R.drawable.giallo2);
	             }
	             else
	             {
	                  this.countdownBarDrawable = this.activity.getResources().getDrawable(R.drawable.rosso2);
	             }

	            // The bar sits just above the bottom bar on the player's turn and at the
	            // opponent's card row otherwise.
	            if (this.activity.gameState.isPlayer1Leads())
	            {
	               countdownY = this.bottomBarY-this.adHeight - countdownHeight;
	            }

	            this.countdownBarDrawable.setBounds(countdownX, countdownY, countdownX+countdownWidth, countdownY+countdownHeight);
	            this.countdownBarDrawable.draw(canvas);

	            Paint countdownPaint = new Paint();
	            countdownPaint.setColor(Color.WHITE);
	       		countdownPaint.setFakeBoldText(true);
	            countdownPaint.setStyle(Style.FILL);
	            countdownPaint.setFakeBoldText(true);
	            countdownPaint.setTextSize(11*MenuActivity.scaleX);
	            countdownPaint.setTextAlign(Paint.Align.CENTER);
	            FontMetrics fm = countdownPaint.getFontMetrics();
	            // The number is centred in the space right of slot 3. It goes below the bar on the
	            // opponent's turn and above it on the player's.
	            if (!this.activity.gameState.isPlayer1Leads()) {
	            	 int textGap = (int)(-fm.ascent + 3*MenuActivity.scaleY);
	            	 canvas.drawText(""+ this.countdownValue, countdownX +(MenuActivity.screenWidth-countdownX)/2, countdownY + countdownHeight + textGap, countdownPaint);
	            } else {
	            	int textGap = (int)(fm.descent + 3*MenuActivity.scaleY);
	            	canvas.drawText(""+ this.countdownValue, countdownX +(MenuActivity.screenWidth-countdownX)/2 , countdownY - textGap , countdownPaint);
	            }
	            
	         }
	         
	         // Draw deck
	         int cardsInDeck = this.activity.gameState.deckSize();
	         // The two cards in flight are left out of the count. For example, deckSize 10 during
	         // a deal gives 8, and the label then shows 9. The deck and trump disappear once the
	         // adjusted count reaches zero.
	         if ((this.deckMoveAnimA != null) && !this.deckMoveAnimA.hasEnded())
	         {
	            cardsInDeck -= 2; 
	         }
	         if (cardsInDeck > 0)
	         {
	            countPaint.setColor(Color.WHITE);
	            cardsInDeck++;
	            canvas.drawText(""+cardsInDeck, deckX+cardWidth/2, deckY - 10, countPaint);
	            this.rotatedDrawable.draw(canvas);
	            this.deckDrawable.draw(canvas);
	         }
	         
	         // Hand Player 1 during turn. //////////////////////////////////////////////////////////////////////////////////////////////////
	         // When drawing the player hand there are 3 possible cases:
	         // The card is displayed fixed on screen
	         // The card is displayed moving (when it is selected to be played)
	         // The card has already been played, so no longer to be drawn.

	         Card[] cards = this.activity.gameState.getVisibleCards();
	         // The dragged slot's bounds follow the finger and it is painted last. The other two
	         // keep their bounds and are drawn only when their card is present.
	         if (this.highlightedSlot == 1)
	         {
	        	this.slot1Drawable.setBounds((int)this.dragX, (int)this.dragY, (int)this.dragX + this.cardWidth, (int)this.dragY + this.cardHeight);
		        
		        if (cards[1] != null)
		        {
		        	this.slot2Drawable.draw(canvas);
		        }

	            if (cards[2] != null)
	            {
	            	this.slot3Drawable.draw(canvas);
	            }

	            if (cards[0] != null)
	            {
	            	this.slot1Drawable.draw(canvas);
	            }
	         }
	         else if (this.highlightedSlot == 2)
	         {
	        	 this.slot2Drawable.setBounds((int)this.dragX, (int)this.dragY, (int)this.dragX + this.cardWidth, (int)this.dragY + this.cardHeight);

	            if (cards[2] != null)
	            {
	            	this.slot3Drawable.draw(canvas);
	            }

	            if (cards[0] != null)
	            {
	            	this.slot1Drawable.draw(canvas);
	            }

	            if (cards[1] != null)
	            {
	            	this.slot2Drawable.draw(canvas);
	            }
	         }
	         else if (this.highlightedSlot == 3)
	         {
	        	 this.slot3Drawable.setBounds((int)this.dragX, (int)this.dragY, (int)this.dragX + this.cardWidth, (int)this.dragY + this.cardHeight);

	            if (cards[0] != null)
	            {
	            	this.slot1Drawable.draw(canvas);
	            }

	            if (cards[1] != null)
	            {
	            	this.slot2Drawable.draw(canvas);
	            }

	            if (cards[2] != null)
	            {
	            	this.slot3Drawable.draw(canvas);
	            }
	         }
	         else if ((this.handMoveAnim != null) && (!this.handMoveAnim.hasEnded()))
	         {
	            if ((this.activity.gameState.pendingCount != 1) && (cards[0] != null))
	            {
	            	this.slot1Drawable.draw(canvas);
	            }

	            if ((this.activity.gameState.pendingCount != 2) && (cards[1] != null))
	            {
	            	this.slot2Drawable.draw(canvas);
	            }

	            if ((this.activity.gameState.pendingCount != 3) && (cards[2] != null))
	            {
	            	this.slot3Drawable.draw(canvas);
	            }
	         }
	         else
	         {
	            if (cards[0] != null)
	            {
	            	this.slot1Drawable.draw(canvas);
	            }

	            if (cards[1] != null)
	            {
	            	this.slot2Drawable.draw(canvas);
	            }

	            if (cards[2] != null)
	            {
	            	this.slot3Drawable.draw(canvas);
	            }
	         }

	         // ///////////////////////////////////////////////////////////////////////
	         // Hand Player 2

	         if ((MenuActivity.revealCards) || (MenuActivity.showCardBack) )
	         {
	            if ((this.dorsoMoveAnim != null) && (!this.dorsoMoveAnim.hasEnded()))
	            {
	               if (cards[5] != null && this.activity.gameState.chosenIndex != 1) {
	            	   this.opp1Drawable.draw(canvas);
	               }
	               if (cards[6] != null && this.activity.gameState.chosenIndex != 2) {
	                  this.opp2Drawable.draw(canvas);
	               }
	               if (cards[7] != null && this.activity.gameState.chosenIndex != 3) {
		                 this.opp3Drawable.draw(canvas);
		           }
	            }
	            else
	            {
	               if (cards[5] != null){
	            	   this.opp1Drawable.draw(canvas);
	               }
	               if (cards[6] != null){
	                  this.opp2Drawable.draw(canvas);
	               }
	               if (cards[7] != null){
	            	   this.opp3Drawable.draw(canvas);
	               }
	            }
	         }

	         // ///////////////////////////////////////////////////////////////////////
	         // When an animation is in progress, hide some cards
	         // //////////////////////////////////////////////////////////////////////////////////////////////////

	         if ((this.cardThrowAnim == null) && (cards[3] != null) && this.activity.gameState.getState() != GameState.DECRETAVINCITA) {
	        	 this.slot4Drawable.draw(canvas);
	         } 
	         if ((this.cardThrowAnimB == null) && (cards[4] != null) && this.activity.gameState.getState() != GameState.DECRETAVINCITA) {
		         this.slot5Drawable.draw(canvas);
		      } 
	        	 
	         if (this.flashAnim != null)
	         {
	               this.flashDrawable.draw(canvas);
	               invalidate();
	         }
	         else if ((this.cardThrowAnim != null) || (this.cardThrowAnimB != null))
	         {
	        	if (this.cardThrowDrawableB != null) {
	        		this.cardThrowDrawableB.draw(canvas);	
	        	}
	        	
	            if (this.cardThrowDrawable != null) {
	            	this.cardThrowDrawable.draw(canvas);
	            }
	            	
	            invalidate();
	         }
	         else
	         {
	            // At most one of these moving drawables is drawn per frame, in this order of
	            // priority.
	            if (this.dorsoMoveAnim != null)
	            {
	               if (this.dorsoMoveDrawable != null)
	               {
	                  this.dorsoMoveDrawable.draw(canvas);
	               }

	               invalidate();
	            }
	            else if (this.handMoveAnim != null)
	            {
	               if (this.handMoveDrawable != null)
	               {
	                  this.handMoveDrawable.draw(canvas);
	               }

	               invalidate();
	            }
	            else if ((this.deckMoveAnimA != null) || (this.deckMoveAnimB != null))
	            {
	               this.deckMoveDrawableA.draw(canvas);
	               this.deckMoveDrawableB.draw(canvas);
	               invalidate();
	            }
	            else if(this.messageAnim != null)
	            {
	               this.messageDrawable.draw(canvas);
	               invalidate();
	            }
	         }
	      }
	   }

	   /**
	    * Only stores the values; a redraw must be requested separately for the bar to change.
	    */
	   public final void showCountdown(int time) {
	     this.countdownVisible = true;
	     this.countdownValue = time;
	   }
	   
	   /**
	    * listener must be non-null. Only gameTouchListener turns touchEnabled on, and this method
	    * never turns it off; resetTouch does that.
	    */
	   public final void settaListenerGioco( View.OnTouchListener listener ) {
		   if ( listener.equals( this.gameTouchListener ) ) {
			   this.touchEnabled = true;
		   }
		   setOnTouchListener(listener);
	   }
}

/*
 * Paints two stat cards on a canvas, with a prompt in the space between them. The local player's
 * card sits near the bottom and the opponent's near the top. Every size derives from
 * MenuActivity's static screen size and scale factors, so those must be set before anything is
 * drawn. drawPlayerStats is static and takes everything it needs as arguments. onDraw only paints
 * the background and then calls it. The current game state decides whether the top card appears
 * and which text fills the middle.
 */
package com.zalbevio.briscola.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.match.PlayerStats;
import com.zalbevio.briscola.main.stats.BoardAssets;
import com.zalbevio.briscolafree.R;

/**
 * Draws the statistics cards of the player and of the opponent.
 */
final public class PlayerStatsView extends View
{
	private	Context		context;

	/**
	 * Keeps the context for onDraw, which casts it to reach the game view.
	 */
	public PlayerStatsView(Context context)
	{
		super(context);
		this.context = context;
	}
    
	/**
     * Draw player stats
     *  
     */
    public static void drawPlayerStats( Canvas c, Context ctx, GameView gameView, PlayerStats opponentStats,
                                       			  			  PlayerStats ownStats	)
    {
    	// The bottom card shows the local player: name and city from MenuActivity, and figures
    	// from ownStats. The top card shows the opponent from opponentStats, and only when not waiting for a
    	// network player.
    	int	deviceHeight = MenuActivity.screenHeight;
    	
    	// Header, top margin and usable height all scale with scaleY. With scaleY 1.5 on a 1200 px
    	// screen, the header is 57 and the margin 15. boxHeightTot is then 1200 - 15 - 57 = 1128.
    	int	h_header = (int)(MenuActivity.scaleY*38);
        
    	int	top_menu = (int)(MenuActivity.scaleY*10);
        
    	int	boxHeightTot = (int)(deviceHeight - MenuActivity.scaleY*10 - h_header);
        
    	// bottom card (own stats)
    	Drawable bottomBox = ctx.getResources().getDrawable(R.drawable.schedafree2);
        
    	Drawable sunite1 = ctx.getResources().getDrawable(R.drawable.schedafree3);
        
    	Drawable	citta1 = ctx.getResources().getDrawable(R.drawable.schedafree3);
        
    	Drawable	percentuale1 = ctx.getResources().getDrawable(R.drawable.schedafree3);
        
    	// top card (opponent stats)
    	Drawable	topBox = ctx.getResources().getDrawable(R.drawable.schedafree2);
        
    	Drawable	citta2 = ctx.getResources().getDrawable(R.drawable.schedafree3);
        
    	Drawable	percentuale2 = ctx.getResources().getDrawable(R.drawable.schedafree3);
        
    	Drawable	record2 = ctx.getResources().getDrawable(R.drawable.schedafree3);
        
    	int	        iconh = (int)(MenuActivity.scaleY*120);
        
    	int	boxGap = (int)(MenuActivity.scaleY*8);
        
    	// The int cast applies to scaleY before the multiplication, so a scale of 1.5 yields a
    	// margin of 1.
    	int	sideMargin = (int)MenuActivity.scaleY*1;
        
    	int		deviceWidth = MenuActivity.screenWidth;
        
    	// The top card starts below the header, the top menu and one gap. With scaleY 1.5 that is
    	// 57 + 15 + 12 = 84.
    	int	personalscoreY = h_header + top_menu + boxGap;
        
    	int	textPadding = (int)(MenuActivity.scaleX*13);
        
    	// Each card is iconh tall and holds four rows. A row is a fifth of the card and rowMargin
    	// a fifth of a row. With iconh 180, a row is 36 and a margin 7, so the rows start at 91,
    	// 134, 177 and 220 and end at 256, inside the card's bottom at 264.
    	int	rowHeight = iconh*1/5;
        
    	int	rowMargin = rowHeight/5;
        
    	int	boxX = sideMargin + 0;
        
    	// The card starts at sideMargin and is sideMargin narrower than the screen, so its right
    	// edge lands exactly on the screen's right edge.
    	int	boxWidth = MenuActivity.screenWidth - sideMargin + 0 + 0;
        
    	// rows of the top card
    	int	topRow1 = personalscoreY + rowMargin;
    	int	topRow2 = topRow1 + rowHeight + rowMargin;
    	int	topRow3 = topRow2 + rowHeight + rowMargin;
    	int	topRow4 = topRow3 + rowHeight + rowMargin;
        
    	topBox.setBounds(boxX, personalscoreY, boxX + boxWidth, personalscoreY + iconh);
        
    	// the bottom card sits above the bottom bar
    	int	bottomBoxY = boxHeightTot - gameView.adHeight - iconh - boxGap;
    	// bottomBoxY places the card one gap above adHeight at the bottom of the usable height.
    	// With 1128 usable, adHeight 0 and scaleY 1.5, it is 1128 - 0 - 180 - 12 = 936. The bottom
    	// rows then step by rowHeight + rowMargin, just as the top rows do.
    	int	bottomRow1 = bottomBoxY + rowMargin;
    	int	bottomRow2 = bottomRow1 + rowHeight + rowMargin;
    	int	bottomRow3 = bottomRow2 + rowHeight + rowMargin;
    	int	bottomRow4 = rowMargin + (bottomRow3 + rowHeight);
        
    	// The card is drawn before its text so the text paints over it. The top card is drawn
    	// later, and only in the branch where no network player is awaited.
    	bottomBox.setBounds(boxX, bottomBoxY, boxWidth + boxX, bottomBoxY + iconh);
    	bottomBox.draw(c);
        
    	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	textPaint.setTextSize(MenuActivity.scaleY*20);
    	textPaint.setColor(Color.WHITE);
    	textPaint.setTypeface(Typeface.SERIF);
        
    	Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	labelPaint.setTextAlign(Paint.Align.LEFT);
    	labelPaint.setTextSize(MenuActivity.scaleX*16);
    	labelPaint.setColor(Color.BLACK);
    	labelPaint.setFakeBoldText(true);
        
    	Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	valuePaint.setTextAlign(Paint.Align.LEFT);
    	valuePaint.setTextSize(MenuActivity.scaleX*16);
    	valuePaint.setColor(Color.BLACK);
        
    	// vertical offset that centers the text in a row
    	Paint.FontMetrics fm = labelPaint.getFontMetrics();
    	// ascent is negative and descent positive, so subtracting half their sum lowers the
    	// baseline by half the glyph height. Adding rowHeight/2 puts the text's middle on the
    	// row's middle. The offset is measured on labelPaint and reused for valuePaint, which has
    	// the same size.
    	int	textOffset = (int)(rowHeight/2 - (fm.descent + fm.ascent) / 2.0f);
        
    	String	playerMessage = ctx.getString(R.string.dialog_username);
    	String	cityMessage = ctx.getString(R.string.dialog_city);
    	String	persoMessage = ctx.getString(R.string.msg_percentuale);
    	String	recordMessage = ctx.getString(R.string.msg_record);
    	ctx.getString(R.string.msg_vs);
    	String	playedLabel = ctx.getString(R.string.giocate) + ": ";
    	String	wonLabel = " " + ctx.getString(R.string.vinte) + ": ";
    	String	lostLabel = " " + ctx.getString(R.string.perse) + ": ";
        
        //uno
        float msgW = labelPaint.measureText(playerMessage);
        c.drawText(playerMessage, boxX + textPadding, bottomRow1 + textOffset, labelPaint);
        // Each value starts right after the measured width of its bold label, with a leading space
        // as separator. The widths msgW to msgW4 are reused for the top card, so the value columns
        // of both cards line up.
        c.drawText(" " + MenuActivity.playerName, boxX + textPadding + msgW, bottomRow1 + textOffset, valuePaint);
                            
        //due
        float msgW2 = labelPaint.measureText(cityMessage);
        c.drawText(cityMessage, boxX + textPadding, bottomRow2 + textOffset, labelPaint);
        c.drawText(" " + MenuActivity.playerLocation, boxX + textPadding + msgW2, bottomRow2 + textOffset, valuePaint);
                
        //tre
        float msgW3 = labelPaint.measureText(persoMessage);
        c.drawText(persoMessage, boxX + textPadding, bottomRow3 + textOffset, labelPaint);
        c.drawText(" " + ownStats.getScore() + "%", boxX + textPadding + msgW3, bottomRow3 + textOffset, valuePaint);
                
        //quattro
        float msgW4 = labelPaint.measureText(recordMessage);
        c.drawText(recordMessage, boxX + textPadding, bottomRow4 + textOffset, labelPaint);
        // wonLabel and lostLabel carry their own leading space, so the record reads as played, won
        // and lost counts on one line.
        c.drawText(" " + playedLabel + ownStats.getMatchCount() + wonLabel + ownStats.getWinCount() + lostLabel
                + ownStats.getLossCount(), boxX + textPadding + msgW4, bottomRow4 + textOffset, valuePaint);
        
        // Center alignment stays in effect for every later textPaint call, and each of them uses
        // screenWidth / 2 as x.
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        // middle of the space between the two cards
        int	middleY = personalscoreY + (bottomBoxY - (personalscoreY + iconh)) / 2 + iconh;
        
        // middleY is the top card's bottom edge plus half the gap to the bottom card. With 84, 180
        // and 936, that is 84 + (936 - 264) / 2 + 180 = 600. While a network player is awaited,
        // only the waiting text is drawn there and the top card is skipped.
        if (gameView.activity.gameState.getState() == GameState.ATTESA_GIOCATORE_RETE)
        {
        	c.drawText(ctx.getString(R.string.msg_attesa_avversario), MenuActivity.screenWidth / 2, middleY, textPaint);
        }
        else
        {
        	topBox.draw(c);
        	c.drawText(playerMessage, boxX + textPadding, topRow1 + textOffset, labelPaint);
        	// The opponent rows reuse the own card's labels: firstName goes beside the player
        	// label and secondName beside the city label.
        	c.drawText(" " + opponentStats.firstName, boxX + textPadding + msgW, topRow1 + textOffset, valuePaint);
        	c.drawText(cityMessage, boxX + textPadding, topRow2 + textOffset, labelPaint);
        	c.drawText(" " + opponentStats.secondName, boxX + textPadding + msgW2, topRow2 + textOffset, valuePaint);
        	c.drawText(persoMessage, boxX + textPadding, topRow3 + textOffset, labelPaint);
        	c.drawText(" " + opponentStats.getScore() + "%", boxX + textPadding + msgW3, topRow3 + textOffset, valuePaint);
        	c.drawText(recordMessage, boxX + textPadding, topRow4 + textOffset, labelPaint);
        	c.drawText(" " + playedLabel + opponentStats.getMatchCount() + wonLabel + opponentStats.getWinCount() + lostLabel
        			+ opponentStats.getLossCount(), textPadding + boxX + msgW4, topRow4 + textOffset, valuePaint);
        	labelPaint.setTextAlign(Paint.Align.CENTER);
        	
        	// The upper line shows the awaiting-confirmation text only in state
        	// ATTESA_GIOCATORE_CONFERMATO_ME, and the start text in every other state that reaches
        	// this branch. The cancel text sits the same 10 scaled pixels below middleY.
        	String	textroundstart = gameView.activity.gameState.getState() == GameState.ATTESA_GIOCATORE_CONFERMATO_ME
        			? ctx.getString(R.string.msg_attesa_conferma) : ctx.getString(R.string.msg_inizio);
        	c.drawText(textroundstart, MenuActivity.screenWidth / 2, middleY - 10 * MenuActivity.scaleY, textPaint);
        	
        	String	textroundcancel = ctx.getString(R.string.msg_annulla);
        	c.drawText(textroundcancel, MenuActivity.screenWidth / 2, middleY + 10 * MenuActivity.scaleY, textPaint);
        	
        	int[]	screwy = new int[11];
        	int[]	screwx = new int[11];
        	int	icoscrewsize = (int)(MenuActivity.scaleY*28);
        	
        	Paint	screwpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        	screwpaint.setTextSize(12.599999f*MenuActivity.scaleX);
        	screwpaint.setColor(0xffffffff);
        	screwpaint.setFakeBoldText(true);
        	screwpaint.setTextAlign(Paint.Align.CENTER);
        	
        	screwx[0] = screwy[0] - icoscrewsize;
        	screwx[1] = screwy[5] + icoscrewsize;
        	screwx[2] = screwx[1] + icoscrewsize * 2;
        	screwx[3] = icoscrewsize + screwx[2];
        	
        	labelPaint.setTextAlign(Paint.Align.CENTER);
        	int	scaleXInt = (int)MenuActivity.scaleX;
        	int	scaleYInt = (int)MenuActivity.scaleY;
        	labelPaint.setTextSize((scaleXInt <= scaleYInt ? scaleXInt : scaleYInt) * 20);
        	labelPaint.setColor(0xff000000);
        	labelPaint.getFontMetrics();
        }
    }
    
    @Override
    protected final void onDraw(Canvas canvas)
    {
        // The background is stretched to the full screen size reported by MenuActivity, not to
        // this view's own bounds.
        BoardAssets.background.setBounds(0,
                0,
                MenuActivity.screenWidth,
                MenuActivity.screenHeight);

        BoardAssets.background.draw(canvas);

        // Drawn as the game's board draws it: the game view and the opponent's and own stats.
        GameView gameView = ((BriscolaActivity) context).gameView;
        // The context must be a BriscolaActivity, or the cast throws ClassCastException. Opponent
        // stats come from the activity's matchInfo and own stats from MenuActivity.matchData.
        drawPlayerStats(canvas, context, gameView, gameView.activity.matchInfo, MenuActivity.matchData);
    }
}

/*
 * Draws the statistics screen: a framed panel, label rows, saved totals and a reset button. The
 * constructor computes every edge once from base pixel sizes times MenuActivity.scaleX and loads
 * strings and drawables; onDraw only places and paints them and reads the totals on each draw.
 * activity.fromNetwork picks the mode: locally game and tournament counts come from shared
 * preferences, while in network mode the tournament rows are left out and the counts come from the
 * activity's text fields. StatsTouchListener shares the reset bounds, resetPaint and pressed.
 */
package com.zalbevio.briscola.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalbevio.briscola.main.stats.BoardAssets;
import com.zalbevio.briscola.main.stats.Statistics;
import com.zalbevio.briscolafree.R;

public final class StatisticsView extends View {
	
	/**
	 * Set by casting the constructor's context, so the view must be created by a
	 * StatisticheActivity3 or the cast throws.
	 */
	StatisticheActivity3 activity;
	
	private int largePadding;
	
	private int smallPadding;
	
	private int buttonWidth;
	
	private int buttonHeight;
	
	private int secondColumnOffset;
	
	private String tournamentTitle;
	
	private String gameLabel;
	
	private String wonLabel;
	
	private String lostLabel;
	
	private String playedLabel;
	
	private String drawLabel;
	
	private String tournamentsPlayedLabel;
	
	private String tournamentsLostLabel;
	
	private String tournamentsWonLabel;
	
	/**
	 * Shared with StatsTouchListener, which switches it to black while the reset button is held
	 * and back to the pale colour on release.
	 */
	Paint resetPaint;
	
	private int outerLeftX;
	
	private int leftX;
	
	private int midX;
	
	private int rightX;
	
	private int headerTop;
	
	private int headerBottom;
	
	private int headerSeparatorY;
	
	private int row1Y;
	
	private int row1LabelY;
	
	private int row2Y;
	
	private int row2LabelY;
	
	private int row3Y;
	
	private int row3LabelY;
	
	private int row4Y;
	
	private int row4LabelY;
	
	private int tournamentRow1Y;
	
	private int tournamentTitleY;
	
	private int tournamentRow2Y;
	
	private int tournamentRow2LabelY;
	
	private int tournamentRow3Y;
	
	private int tournamentRow4Y;
	
	private int bottomSeparatorY;
	
	private int bottomY;
	
	/**
	 * Reset button rectangle, package-visible so StatsTouchListener can hit-test touches against
	 * the same bounds that onDraw paints.
	 */
	int resetButtonWidth;
	
	int resetButtonX;
	
	int resetButtonY;
	
	int resetButtonHeight;
	
	private Drawable topCenterBg;
	
	private Drawable topLeftBg;
	
	private Drawable topRightBg;
	
	private Drawable midLeftBg;
	
	private Drawable midRightBg;
	
	private Drawable centerBg;
	
	private Drawable bottomLeftBg;
	
	private Drawable bottomMidBg;
	
	private Drawable bottomRightBg;
	
	/**
	 * Odd-numbered row images use one resource and sit in the left part of a row; even-numbered
	 * ones use another and sit in the right part. Each row has its own pair.
	 */
	private Drawable statisticsTitle1;
	
	private Drawable statisticsTitle2;
	
	private Drawable statisticsTitle3;
	
	private Drawable statisticsTitle4;
	
	private Drawable statisticsTitle5;
	
	private Drawable statisticsTitle6;
	
	private Drawable statisticsTitle7;
	
	private Drawable statisticsTitle8;
	
	private Drawable statisticsTitle9;
	
	private Drawable statisticsTitle10;
	
	private Drawable statisticsTitle11;
	
	private Drawable statisticsTitle12;
	
	private Drawable statisticsTitle13;
	
	private Drawable statisticsTitle14;
	
	private Drawable titleBanner;
	
	private Drawable separatorTop;
	
	private Drawable separatorBottom;
	
	private Drawable resetButtonDrawable;
	
	/**
	 * 1 after a touch-down inside the reset button, 0 otherwise; StatsTouchListener sets and
	 * clears it and opens the confirmation only when it is positive.
	 */
	int pressed = 0;
	
	public OnTouchListener touchListener;
	
	public StatisticsView(Context context) {
		
		super(context);
		
		activity = (StatisticheActivity3) context;
		
		largePadding = (int) (20 * MenuActivity.scaleX);
		
		smallPadding = (int) (10 * MenuActivity.scaleX);	

		final float stretchFactor = MenuActivity.scaleX;
		
		buttonWidth = (int) (59 * stretchFactor);
		
		buttonHeight = (int) (28 * stretchFactor);
		
		// At scale 1 buttonWidth is 59, buttonHeight 28 and secondColumnOffset 111, so a row's
		// left image spans x 80 to 139 and its right image x 135 to 246.
		secondColumnOffset = (int) (111 * stretchFactor);
		
		tournamentTitle = activity.getString(R.string.stat_torneo);
		
		// In network mode the header text uses the network game label; the rest of the layout is
		// shared by both modes.
		if (activity.fromNetwork) {
			
			gameLabel = activity.getString(R.string.stat_partita_rete);
			
		} else {
			
			gameLabel = activity.getString(R.string.stat_partita);
			
		}
		
		wonLabel = activity.getString(R.string.stat_partite_vinte);

		lostLabel = activity.getString(R.string.stat_partite_perse);
		
		playedLabel = activity.getString(R.string.stat_partite_giocate);
		
		drawLabel = activity.getString(R.string.stat_partite_patte);
		
		tournamentsPlayedLabel = activity.getString(R.string.stat_tornei_giocati);
		
		tournamentsLostLabel = activity.getString(R.string.stat_tornei_persi);
		
		tournamentsWonLabel = activity.getString(R.string.stat_tornei_vinti);
		
		resetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		resetPaint.setTextSize(13.5F * MenuActivity.scaleX);
		
		resetPaint.setColor(Color.argb(255, 241, 217, 159));
		
		resetPaint.setFakeBoldText(true);
		
		resetPaint.setTextAlign(Paint.Align.CENTER);
		
		setFocusable(true);
		
		setFocusableInTouchMode(true);
		
		setClickable(true);
		
		// Base sizes in pixels at scale 1; vertical sizes also use scaleX, so the whole panel
		// scales by the horizontal factor and keeps its proportions.
		int outerLeft = (int)(30 * stretchFactor);
		
		int headerTopY = (int)(20 * stretchFactor);
		
		int firstColumnWidth = (int)(50 * stretchFactor);
		
		int secondColumnWidth = (int)(166 * stretchFactor);
		
		int thirdColumnWidth = (int)(49 * stretchFactor);
		
		int headerHeight = (int)(64 * stretchFactor);
		
		int gap = (int)(24 * stretchFactor);
		
		int row = (int)(28 * stretchFactor);
		
		// With offset 0 each row's label Y equals its row Y, so at scale 1 the game rows start at
		// 108, 136, 164 and 192.
		int offset = 0;
		
		// Horizontal edges chain from outerLeft. At scale 1: outerLeftX 30, leftX 80, midX 246,
		// rightX 295.
		outerLeftX = outerLeft;
		
		leftX = outerLeft + firstColumnWidth;
		
		midX = leftX + secondColumnWidth;
		
		rightX = midX + thirdColumnWidth;
		
		headerTop = headerTopY;
		
		headerBottom = headerTop + headerHeight;
		
		headerSeparatorY = headerTop + headerHeight + offset;
		
		// Vertical chain at scale 1: header 20 to 84, game rows from 108 every 28, tournament
		// title at 216, tournament rows at 244, 272 and 300, bottom separator 330, bottom 358.
		row1Y = headerSeparatorY + gap;
		
		row1LabelY = row1Y + offset;
		
		row2Y = row1LabelY + row;
		
		row2LabelY = row2Y + offset;
		
		row3Y = row2LabelY + row;
		
		row3LabelY = row3Y + offset;
		
		row4Y = row3LabelY + row;
		
		row4LabelY = row4Y + offset;
		
		tournamentRow1Y = row4LabelY + gap;
		
		tournamentTitleY = tournamentRow1Y + offset;
		
		tournamentRow2Y = tournamentTitleY + row;
		
		tournamentRow2LabelY = tournamentRow2Y + offset;
		
		tournamentRow3Y = tournamentRow2LabelY + offset + row;
		
		tournamentRow4Y = tournamentRow3Y + offset + row;
		
		// The 30 is scaled as a float and the sum truncated once, so at scale 1 the separator
		// lands 30 below the last tournament row, at 330.
		bottomSeparatorY = (int) (tournamentRow4Y + 30 * MenuActivity.scaleX);
		
		bottomY = bottomSeparatorY + row;
		
		resetButtonWidth = (int)(107 * MenuActivity.scaleX);
		
		// reset button centred horizontally in the middle column
		resetButtonX = leftX + ((midX - leftX) / 2) - (resetButtonWidth / 2);
		
		// At scale 1 the button spans x 110 to 217 and y 368 to 394, just below the panel's bottom
		// edge at 358.
		resetButtonY = bottomY + (int) (10 * MenuActivity.scaleX);
		
		resetButtonHeight = (int)(26 * MenuActivity.scaleX);
		
		topCenterBg = activity.getResources().getDrawable(R.drawable.top_center);
		
		topLeftBg = activity.getResources().getDrawable(R.drawable.top_sx);
		
		topRightBg = activity.getResources().getDrawable(R.drawable.top_dx);
		
		midLeftBg = activity.getResources().getDrawable(R.drawable.mid_sx);
		
		midRightBg = activity.getResources().getDrawable(R.drawable.mid_dx);
		
		centerBg = activity.getResources().getDrawable(R.drawable.center);
		
		bottomLeftBg = activity.getResources().getDrawable(R.drawable.bot_sx);
		
		bottomMidBg = activity.getResources().getDrawable(R.drawable.bot_mid);
		
		bottomRightBg = activity.getResources().getDrawable(R.drawable.bot_dx);
		
		statisticsTitle1 = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
		
		statisticsTitle2 = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);
		
		statisticsTitle3 = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
		
		statisticsTitle4 = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);

		statisticsTitle5 = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
		
		statisticsTitle6 = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);
		
		statisticsTitle7 = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
		
		statisticsTitle8 = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);

		statisticsTitle9 = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
		
		statisticsTitle10 = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);
		
		statisticsTitle11 = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
		
		statisticsTitle12 = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);

		statisticsTitle13 = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
		
		statisticsTitle14 = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);
		
		titleBanner = activity.getResources().getDrawable(R.drawable.scritta_statistiche);
		
		separatorTop = activity.getResources().getDrawable(R.drawable.separatore_top);
		
		separatorBottom = activity.getResources().getDrawable(R.drawable.separatore_bottom);		
		
		resetButtonDrawable = activity.getResources().getDrawable(R.drawable.bottone2);
		
		touchListener = new StatsTouchListener(this);
		
		this.setOnTouchListener(touchListener);
		
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		
		// The background is stretched to the screen size from MenuActivity, not to this view's own
		// width and height.
		BoardAssets.background.setBounds(0, 0, MenuActivity.screenWidth, MenuActivity.screenHeight);
		
		BoardAssets.background.draw(canvas);
		
		final float stretchFactor = MenuActivity.scaleX;
		
		// Pieces are painted in order, so later drawables and text cover earlier ones: frame, row
		// images, text, then banner, separators and the reset button.
		centerBg.setBounds(leftX, headerSeparatorY, midX, bottomSeparatorY);
		
		centerBg.draw(canvas);
		
		// leftX - outerLeftX is the side column width (50 at scale 1). It is reused as the bottom strip
		// height, so the bottom pieces run 308–358.
		midLeftBg.setBounds(outerLeftX, headerSeparatorY, leftX, bottomY - (leftX - outerLeftX));
		
		midLeftBg.draw(canvas);
		
		// The right side strip spans midX to rightX, 246 to 295 at scale 1, mirroring the left
		// strip from 30 to 80.
		midRightBg.setBounds(midX, headerSeparatorY, rightX, bottomY - (leftX - outerLeftX));
		
		midRightBg.draw(canvas);

		topLeftBg.setBounds(outerLeftX, headerTop, leftX, headerSeparatorY);
		
		topLeftBg.draw(canvas);
		
		topCenterBg.setBounds(leftX, headerTop, midX, headerSeparatorY);

		topCenterBg.draw(canvas);
		
		topRightBg.setBounds(midX, headerTop, rightX, headerSeparatorY);

		topRightBg.draw(canvas);
		
		bottomLeftBg.setBounds(outerLeftX, bottomY - (leftX - outerLeftX), leftX, bottomY);
		
		bottomLeftBg.draw(canvas);
		
		bottomMidBg.setBounds(leftX, bottomY - (leftX - outerLeftX), midX, bottomY);
		
		bottomMidBg.draw(canvas);
		
		bottomRightBg.setBounds(midX, bottomY - (leftX - outerLeftX), rightX, bottomY);
		
		bottomRightBg.draw(canvas);

		statisticsTitle1.setBounds(leftX, row1LabelY, leftX + buttonWidth, row1LabelY + buttonHeight);
		
		statisticsTitle2.setBounds(midX - secondColumnOffset, row1LabelY, midX, row1LabelY + buttonHeight);
		
		statisticsTitle1.draw(canvas);
		
		statisticsTitle2.draw(canvas);
		
		statisticsTitle3.setBounds(leftX, row2LabelY, leftX + buttonWidth, row2LabelY + buttonHeight);
		
		statisticsTitle4.setBounds(midX - secondColumnOffset, row2LabelY, midX, row2LabelY + buttonHeight);
		
		statisticsTitle3.draw(canvas);
		
		statisticsTitle4.draw(canvas);
		
		statisticsTitle5.setBounds(leftX, row3LabelY, leftX + buttonWidth, row3LabelY + buttonHeight);
		
		statisticsTitle6.setBounds(midX - secondColumnOffset, row3LabelY, midX, row3LabelY + buttonHeight);
		
		statisticsTitle5.draw(canvas);
		
		statisticsTitle6.draw(canvas);
		
		statisticsTitle7.setBounds(leftX, row4LabelY, leftX + buttonWidth, row4LabelY + buttonHeight);
		
		statisticsTitle8.setBounds(midX - secondColumnOffset, row4LabelY, midX, row4LabelY + buttonHeight);
		
		statisticsTitle7.draw(canvas);
		
		statisticsTitle8.draw(canvas);
		
		// The tournament row images are only drawn locally; in network mode that part of the
		// centre panel stays empty.
		if (!activity.fromNetwork) {
			
			statisticsTitle9.setBounds(leftX, tournamentRow2LabelY, leftX + buttonWidth, tournamentRow2LabelY + buttonHeight);
			
			statisticsTitle10.setBounds(midX - secondColumnOffset, tournamentRow2LabelY, midX, tournamentRow2LabelY + buttonHeight);
			
			statisticsTitle9.draw(canvas);
			
			statisticsTitle10.draw(canvas);
			
			statisticsTitle11.setBounds(leftX, tournamentRow3Y, leftX + buttonWidth, tournamentRow3Y + buttonHeight);
			
			statisticsTitle12.setBounds(midX - secondColumnOffset, tournamentRow3Y, midX, tournamentRow3Y + buttonHeight);
			
			statisticsTitle11.draw(canvas);
			
			statisticsTitle12.draw(canvas);
			
			statisticsTitle13.setBounds(leftX, tournamentRow4Y, leftX + buttonWidth, tournamentRow4Y + buttonHeight);
			
			statisticsTitle14.setBounds(midX - secondColumnOffset, tournamentRow4Y, midX, tournamentRow4Y + buttonHeight);
			
			statisticsTitle13.draw(canvas);
			
			statisticsTitle14.draw(canvas);
			
		}
		
		Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		scorePaint.setTextSize(14 * stretchFactor);
		
		scorePaint.setColor(Color.DKGRAY);
		
		scorePaint.setFakeBoldText(true);
		
		scorePaint.setTextAlign(Paint.Align.CENTER);	
		
		Paint.FontMetrics fm = scorePaint.getFontMetrics();
		
		// buttonWidth / 2 is integer division, so at scale 1 w is 29 and labels centre at x 109,
		// in the left image.
		float w = buttonWidth / 2;
		
		// baseline that centres the text vertically in a row
		float h = (buttonHeight / 2) - ((fm.ascent + fm.descent) / 2);
		
		// Half the middle column, 83 at scale 1, so header titles centre at x 163, the same centre
		// as the reset button.
		float s = (midX - leftX) / 2;
		
		float h2 = (buttonHeight / 2) - ((fm.ascent + fm.descent) / 2);
		
		canvas.drawText(gameLabel, leftX + s, headerSeparatorY + h2, scorePaint);
		
		canvas.drawText(playedLabel, leftX + w, row1LabelY + h, scorePaint);
		
		canvas.drawText(wonLabel, leftX + w, row2LabelY + h, scorePaint);
		
		canvas.drawText(lostLabel, leftX + w, row3LabelY + h, scorePaint);
		
		canvas.drawText(drawLabel, leftX + w, row4LabelY + h, scorePaint);
		
		if (!activity.fromNetwork) {		
			
			canvas.drawText(tournamentTitle, s + leftX, tournamentTitleY + h2, scorePaint);
			
			canvas.drawText(tournamentsPlayedLabel, leftX + w, tournamentRow2LabelY + h, scorePaint);
			
			canvas.drawText(tournamentsWonLabel, leftX + w, tournamentRow3Y + h, scorePaint);
			
			canvas.drawText(tournamentsLostLabel, leftX + w, tournamentRow4Y + h, scorePaint);
			
		}
		
		// Counts are drawn left-aligned from leftX + buttonWidth, x 139 at scale 1, the right edge
		// of each row's left image.
		scorePaint.setTextAlign(Paint.Align.LEFT);		
		
		// Preferences are read on every draw, so totals saved elsewhere show on the next redraw
		// without rebuilding the view.
		SharedPreferences preferences = activity.getSharedPreferences("briscola", Context.MODE_PRIVATE);
		
		int[] statistics = Statistics.parseCounts(preferences.getString("StatTotalePartite", ""));
		
		if (!activity.fromNetwork) {
			
			// statistics[0] to [3] fill the rows labelled played, won, lost and draws, in that
			// order.
			canvas.drawText("" + statistics[0], leftX + buttonWidth, row1LabelY + h, scorePaint);
			
			canvas.drawText("" + statistics[1], leftX + buttonWidth, row2LabelY + h, scorePaint);
			
			canvas.drawText("" + statistics[2], leftX + buttonWidth, row3LabelY + h, scorePaint);
			
			canvas.drawText("" + statistics[3], leftX + buttonWidth, row4LabelY + h, scorePaint);
			
			int[] tournaments = Statistics.parseCounts(preferences.getString("StatTotaleTornei", ""));
			
			// tournaments[0] to [2] fill the rows labelled played, won and lost.
			canvas.drawText("" + tournaments[0], leftX + buttonWidth, tournamentRow2LabelY + h, scorePaint);
			
			canvas.drawText("" + tournaments[1], leftX + buttonWidth, tournamentRow3Y + h, scorePaint);
			
			canvas.drawText("" + tournaments[2], leftX + buttonWidth, tournamentRow4Y + h, scorePaint);
			
		} else {
			
			// Network totals are the activity's text fields, which ResetStatsListener sets to "0"
			// before calling invalidate.
			canvas.drawText("" + activity.playedText, leftX + buttonWidth, row1LabelY + h, scorePaint);
			
			canvas.drawText("" + activity.wonText, leftX + buttonWidth, row2LabelY + h, scorePaint);
			
			canvas.drawText("" + activity.lostText, leftX + buttonWidth, row3LabelY + h, scorePaint);
			
			canvas.drawText("" + activity.drawsText, leftX + buttonWidth, row4LabelY + h, scorePaint);
			
		}
		
		titleBanner.setBounds(leftX, headerTop + smallPadding, midX, headerSeparatorY - smallPadding);
		
		titleBanner.draw(canvas);
		
		separatorTop.setBounds(leftX, headerSeparatorY - smallPadding, midX, headerSeparatorY);
		
		separatorTop.draw(canvas);
		
		// The bottom separator spans y 338 to 350 at scale 1, from 20 above bottomY to 20 below
		// bottomSeparatorY.
		separatorBottom.setBounds(leftX, bottomY - largePadding, midX, bottomSeparatorY + largePadding);
		
		separatorBottom.draw(canvas);

		resetButtonDrawable.setBounds(resetButtonX, resetButtonY, resetButtonX + resetButtonWidth, resetButtonY + resetButtonHeight);
		
		resetButtonDrawable.draw(canvas);
		
		Paint.FontMetrics metrics = resetPaint.getFontMetrics();
		
		// At scale 1 the label centres at x 110 + 53 = 163, and its baseline is centred in the
		// 26-pixel button height the same way as the row text.
		float x = resetButtonWidth / 2;
		
		float y = (resetButtonHeight / 2) - ((metrics.ascent + metrics.descent) / 2);
		
		canvas.drawText(activity.getString(R.string.azzera_title), resetButtonX + x, resetButtonY + y, resetPaint);		
		
	}

}

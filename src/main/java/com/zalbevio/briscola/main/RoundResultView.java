/*
 * Paints the end-of-round screen: one status line chosen from the match state or outcome, then a
 * YES/NO rematch prompt or a continue prompt below it. drawRoundEnd is static and takes its text
 * from the Match. Button geometry and paints come from the GameView, and every offset scales with
 * MenuActivity's factors. drawButton draws one image button with its label centered inside it.
 */
package com.zalbevio.briscola.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.match.Hand;
import com.zalbevio.briscola.main.match.Match;
import com.zalbevio.briscola.main.card.RoundOutcome;
import com.zalbevio.briscola.main.stats.BoardAssets;
import com.zalbevio.briscolafree.R;

/**
 * Draws the end of round banner with the rematch or continue prompt.
 */
final public class RoundResultView extends View
{
    private Context context;

    /**
     * Keeps the context for onDraw, which builds a GameView from it and uses it to look up
     * strings.
     */
    public RoundResultView(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * Draw round end banner
     *  
     */
    public static void drawRoundEnd(Canvas canvas, Context actContext, GameView gameView, Match m)
    {
        String puntiazzurri = actContext.getString(R.string.msg_punti_end_pla);

        if (MenuActivity.matchStarting || (MenuActivity.matchReady && gameView.opponent.botActive))
            actContext.getString(R.string.msg_punti_end_avv);
        else
            actContext.getString(R.string.msg_punti_end_cpu);
        m.getHand1().getPoints();
        m.getHand2().getPoints();
        String continuamessage = actContext.getString(R.string.msg_continua);

        String message = "";

        // The first matching test wins. The abandon state and the rematch-reply states are checked
        // before any outcome. The timeout and network-error states are checked only after every
        // outcome, so a match with an end outcome shows the outcome text even in those states.
        // When nothing matches, message stays empty and the drawn line shows nothing.
        if (m.getState() == GameState.ABBANDONO)
            message = actContext.getString(R.string.msg_win_match_retire);
        else if (m.getState() == GameState.RIVINCITA_ACCETTATA_ME)
            message = actContext.getString(R.string.msg_accettata_me);
        else if (m.getState() == GameState.RIVINCITA_RIFIUTATA_ALTRO)
            message = actContext.getString(R.string.msg_rifiutata_altro);
        else if (m.getState() == GameState.RIVINCITA_ACCETTATA_ALTRO)
            message = actContext.getString(R.string.msg_accettata_altro);
        else if (m.getOutcome() == RoundOutcome.FINE_PARTITA_VINCE_G1)
            message = actContext.getString(R.string.msg_won_round);
        else if (m.getOutcome() == RoundOutcome.FINE_PARTITA_VINCE_G2)
            message = actContext.getString(R.string.msg_lost_round);
        else if (m.getOutcome() == RoundOutcome.FINE_PARTITA_PATTA)
            message = actContext.getString(R.string.msg_draw_round);
        else if (m.getOutcome() == RoundOutcome.FINE_MATCH_VINCE_G1)
            message = actContext.getString(R.string.msg_win_match);
        else if (m.getOutcome() == RoundOutcome.FINE_MATCH_VINCE_G2)
            message = actContext.getString(R.string.msg_lost_match);
        else if (m.getState() == GameState.VINCI_X_TIMEOUT)
            message = actContext.getString(R.string.msg_win_match_time);
        else if (m.getState() == GameState.PERDI_X_TIMEOUT)
            message = actContext.getString(R.string.msg_lost_match_time);
        else if (m.getState() == GameState.PROBLEMI_RETE)
            message = actContext.getString(R.string.msg_network_error);

        int headerHeight = (int) (38 * MenuActivity.scaleY);
        int topMargin = (int) (10 * MenuActivity.scaleY);

        // half of the height left between the header and the bottom bar
        int boxHeight = ((int) (MenuActivity.screenHeight - 10 * MenuActivity.scaleY - headerHeight)
                - gameView.adHeight - (topMargin + headerHeight)) / 2;

        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(17 * MenuActivity.scaleY);

        textPaint.setColor(Color.WHITE);

        textPaint.setTextAlign(Paint.Align.CENTER);

        // boxHeight is half of what remains after the bottom bar and the top header and margin.
        // With scaleY 1.5, a 1200 px screen and adHeight 0, that is (1128 - 0 - 72) / 2 = 528.
        // deltaY is then 27 and rowHeight 105, so the message baseline falls at 27 + 15 + 57 + 210
        // = 309.
        int deltaY = boxHeight / 19;
        int rowHeight = boxHeight / 5;

        // matchover
        canvas.drawText(message, MenuActivity.screenWidth / 2, deltaY + topMargin + headerHeight + rowHeight * 2,
                textPaint);

        int[] screwy = new int[11];
        int[] screwx = new int[11];
        int icoscrewsize = (int) (28 * MenuActivity.scaleY);

        Paint screwpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        screwpaint.setTextSize(12.599999f * MenuActivity.scaleX);
        screwpaint.setColor(0xffffffff);
        screwpaint.setFakeBoldText(true);
        screwpaint.setTextAlign(Paint.Align.CENTER);

        screwx[0] = screwy[0] - icoscrewsize;
        screwx[1] = screwy[5] + icoscrewsize;
        screwx[2] = screwx[1] + icoscrewsize * 2;
        screwx[3] = icoscrewsize + screwx[2];

        // rematch prompt with YES / NO buttons
        if (m.getState() == GameState.RIVINCITA ||
        	m.getState() == GameState.RIVINCITA_ACCETTATA_ALTRO)
        {
            // The prompt goes exactly boxHeight below the message line, 837 in the example above.
            // It stays visible in RIVINCITA_ACCETTATA_ALTRO too, alongside the accepted message.
            canvas.drawText(actContext.getString(R.string.msg_playagain), MenuActivity.screenWidth / 2,
                    deltaY + topMargin + headerHeight + boxHeight + rowHeight * 2, textPaint);

            Drawable leftSank = actContext.getResources().getDrawable(R.drawable.bottone2);
            
            Drawable rightSank = actContext.getResources().getDrawable(R.drawable.bottone2);

            // the highlighted button is drawn with the yellow paint
            if (gameView.pressedButton == 1)
            {
                // pressedButton 1 highlights YES, 2 highlights NO, and any other value draws both
                // buttons unhighlighted.
                drawButton(leftSank, canvas, gameView.yellowPaint, gameView.quarterX, gameView.buttonY, gameView.buttonWidth, gameView.buttonHeight, "YES");
                // Both buttons share the same drawable resource, y and size, and differ only in
                // center x (quarterX or threeQuarterX), label and paint.
                drawButton(rightSank, canvas, gameView.centerBoldPaint, gameView.threeQuarterX, gameView.buttonY, gameView.buttonWidth, gameView.buttonHeight, "NO");
            }
            else if (gameView.pressedButton == 2)
            {
            	drawButton(leftSank, canvas, gameView.centerBoldPaint, gameView.quarterX, gameView.buttonY, gameView.buttonWidth, gameView.buttonHeight, "YES");
            	drawButton(rightSank, canvas, gameView.yellowPaint, gameView.threeQuarterX, gameView.buttonY, gameView.buttonWidth, gameView.buttonHeight, "NO");
            }
            else
            {
            	drawButton(leftSank, canvas, gameView.centerBoldPaint, gameView.quarterX, gameView.buttonY, gameView.buttonWidth, gameView.buttonHeight, "YES");
            	drawButton(rightSank, canvas, gameView.centerBoldPaint, gameView.threeQuarterX, gameView.buttonY, gameView.buttonWidth, gameView.buttonHeight, "NO");
            }
        }

        // prompt to continue
        if (m.getState() == GameState.CHECK_TORNEO ||
        	m.getState() == GameState.FINE_ROUND ||
        	m.getState() == GameState.RIVINCITA_RIFIUTATA_ALTRO ||
        	m.getState() == GameState.ABBANDONO || m.getState() == GameState.VINCI_X_TIMEOUT
                || m.getState() == GameState.PERDI_X_TIMEOUT || m.getState() == GameState.PROBLEMI_RETE)
        {
        	// The continue prompt uses the same y as the rematch prompt. RIVINCITA_RIFIUTATA_ALTRO
        	// is in this list, so a refused rematch shows a continue prompt; states in neither
        	// list get only the message.
        	canvas.drawText(continuamessage, MenuActivity.screenWidth / 2,
                    deltaY + topMargin + headerHeight + boxHeight + rowHeight * 2, textPaint);
        }
    }
    
    /**
     * Bounds are centered on initx and start at buttonY. With initx 200 and width 100, the image
     * spans 150 to 250. Integer halving drops an odd pixel, so a width of 101 gives the same span.
     */
    private static void drawButton(Drawable lSank, Canvas canvas,
    Paint paintBtn, int initx, int buttonY,
    int deckactwidth, int deckactheight, String s)
    {
        lSank.setBounds(initx - deckactwidth/2,
        buttonY,
        initx + deckactwidth/2,
        deckactheight + buttonY);
        
        lSank.draw(canvas);

        Paint.FontMetrics fm = paintBtn.getFontMetrics();

        // center the label vertically in the button
        float text_y = deckactheight/2-(fm.descent + fm.ascent) / 2.0f + buttonY;
        
        canvas.drawText(s, initx, text_y, paintBtn);
    }

    /**
     * Preview: state RIVINCITA with outcome FINE_MATCH_VINCE_G1 shows the won-match banner over
     * the rematch prompt, with YES highlighted because pressedButton is 1.
     */
    @Override
    protected final void onDraw(Canvas canvas)
    {
        BoardAssets.background.setBounds(0, 0, MenuActivity.screenWidth, MenuActivity.screenHeight);
        BoardAssets.background.draw(canvas);

        // draw round end banners
        Match m = new Match(new Hand("uno"), new Hand("due"), MenuActivity.matchStarting);
        // No earlier state test matches RIVINCITA, so the message comes from the outcome set next,
        // and the rematch branch draws the buttons.
        m.setState(GameState.RIVINCITA);
        m.setOutcome(RoundOutcome.FINE_MATCH_VINCE_G1);
        // A new GameView is created on every draw, and its button geometry and paints decide where
        // and how YES and NO appear.
        GameView gameView = new GameView(context);
        gameView.pressedButton = 1;
        drawRoundEnd(canvas, context, gameView, m);
    }

}

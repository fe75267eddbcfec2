/*
 * Opens the chat screen when a press lands strictly inside GameView's chat rectangle, but only
 * while a match is starting, or while it is ready with the opponent's bot active. The touch point
 * is copied into gameView.lastTouchX and lastTouchY for the test and reset to -1 afterwards.
 * Returning true consumes every event.
 */
package com.zalbevio.briscola.main;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.briscola.main.chat.ChatActivity;

final class ChatTouchListener implements View.OnTouchListener {

    final GameView gameView;

    ChatTouchListener(final GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        gameView.lastTouchX = event.getX();
        gameView.lastTouchY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (gameView.lastTouchX > gameView.chatLeft && gameView.lastTouchX < gameView.chatRight
                    && gameView.lastTouchY > gameView.chatTop && gameView.lastTouchY < gameView.chatBottom
                    && (MenuActivity.matchStarting || MenuActivity.matchReady && gameView.opponent.botActive)) {
                Intent intent = new Intent( gameView.activity, ChatActivity.class );
                gameView.activity.startActivityForResult( intent, 10003 );
            }
        }
        gameView.lastTouchX = -1;
        gameView.lastTouchY = -1;
        return true;
    }
}

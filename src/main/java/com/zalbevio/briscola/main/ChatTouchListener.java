package com.zalbevio.briscola.main;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.briscola.main.chat.ChatActivity;

/**
 * Opens the chat on a touch-down strictly inside the chat rectangle, but only while a match is
 * starting or the opponent is remote.
 */
final class ChatTouchListener implements View.OnTouchListener {

    final GameView activity;

    ChatTouchListener(final GameView activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        activity.lastTouchX = event.getX();
        activity.lastTouchY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.lastTouchX > activity.chatLeft && activity.lastTouchX < activity.chatRight
                    && activity.lastTouchY > activity.chatTop && activity.lastTouchY < activity.chatBottom
                    && (MenuActivity.matchStarting || MenuActivity.matchReady && activity.opponent.botActive)) {
                Intent intent = new Intent( activity.activity, ChatActivity.class );
                activity.activity.startActivityForResult( intent, 10003 );
            }
        }
        // Reset after every event, so the coordinates are valid only while this handler runs.
        activity.lastTouchX = -1;
        activity.lastTouchY = -1;
        // Consumes every event, including ones outside the chat area.
        return true;
    }
}

/*
 * Handles the send button. A non-empty message is added to the displayed chat as "name : text" and
 * to the outgoing pending list, and the input is cleared. The chat then closes.
 */
package com.zalbevio.briscola.main.chat;

import android.view.View;
import android.widget.TextView;

import com.zalbevio.briscola.main.GameView;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscolafree.R;

final class SendClickHandler implements View.OnClickListener {
    final ChatActivity activity;

    SendClickHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Looks up the same edit_text_out view that onStart stored in activity.inputField.
        String message = ((TextView) activity.findViewById(R.id.edit_text_out)).getText().toString();
        if (message.length() > 0) {
            if (GameView.chatMessages != null) {
                GameView.chatMessages.add(MenuActivity.playerName + " : " + message);
            }
            if (GameView.pendingMessages != null) {
                GameView.pendingMessages.add(message);
            }
            activity.inputField.setText("");
        }
        // Runs even when nothing was typed, so tapping send on an empty field just closes the
        // chat.
        activity.finish();
    }
}

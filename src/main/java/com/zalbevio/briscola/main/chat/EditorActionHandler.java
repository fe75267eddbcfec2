package com.zalbevio.briscola.main.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalbevio.briscola.main.GameView;
import com.zalbevio.briscola.main.MenuActivity;

final class EditorActionHandler implements TextView.OnEditorActionListener {
    final ChatActivity activity;

    EditorActionHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Sends only on IME_NULL with ACTION_UP, so one Enter press sends once.
        if (actionId == EditorInfo.IME_NULL && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            String message = textView.getText().toString();
            if (message.length() > 0) {
                if (GameView.chatMessages != null) {
                    // The display list gets the name-prefixed line; the pending queue gets the raw
                    // text.
                    GameView.chatMessages.add(MenuActivity.playerName + " : " + message);
                    // The chat stays open, so its list is told of the new line.
                    activity.adapter.notifyDataSetChanged();
                }
                if (GameView.pendingMessages != null) {
                    GameView.pendingMessages.add(message);
                }
                activity.inputField.setText("");
            }
        }
        // Every editor action is consumed, including ones that send nothing.
        return true;
    }
}

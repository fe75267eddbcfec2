/*
 * Displays the shared chat list in GameView.chatMessages and lets the player add lines to it.
 * onCreate sets up a title-less window with the chat layout. onStart builds an adapter over that
 * same list and attaches the editor and send-button handlers. Those handlers append to the list,
 * queue the text in GameView.pendingMessages and clear inputField through this activity's fields.
 */
package com.zalbevio.briscola.main.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevio.briscola.main.GameView;
import com.zalbevio.briscolafree.R;

public class ChatActivity extends Activity {
    /**
     * adapter and inputField are package-visible so the handlers can refresh the list and empty
     * the text box.
     */
    ArrayAdapter adapter;
    private ListView messageList;
    EditText inputField;
    private TextView.OnEditorActionListener editorListener = new EditorActionHandler(this);
    private Button sendButton;

    @Override
    public void finish() {
        // Reported whether or not anything was sent.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat);
    }

    @Override
    public void onStart() {
        super.onStart();
        // ArrayAdapter works on the given list, not a copy, so lines the handlers append show up
        // once notifyDataSetChanged is called; the adapter is rebuilt on every start.
        adapter = new ArrayAdapter(this, R.layout.message, GameView.chatMessages);
        messageList = (ListView) findViewById(R.id.in);
        messageList.setAdapter(adapter);
        inputField = (EditText) findViewById(R.id.edit_text_out);
        inputField.setOnEditorActionListener(editorListener);
        sendButton = (Button) findViewById(R.id.button_send);
        sendButton.setOnClickListener(new SendClickHandler(this));
        messageList.requestFocus();
    }
}

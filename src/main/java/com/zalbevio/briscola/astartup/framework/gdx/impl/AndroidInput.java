/*
 * Buffers key events from the render view as the listener fires, and getKeyEvents copies and
 * empties that buffer. Both methods lock the instance, so no event is lost or handed out twice
 * between a key arriving and the screen reading it.
 */
package com.zalbevio.briscola.astartup.framework.gdx.impl;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.zalbevio.briscola.astartup.framework.gdx.Input;
import com.zalbevio.briscola.astartup.framework.gdx.InputKeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the key events of the render view until the screen asks for them.
 */
public final class AndroidInput implements Input, View.OnKeyListener {

	private final List<InputKeyEvent> buffer = new ArrayList<InputKeyEvent>();

	/**
	 * Constructor of the <code>AndroidInput</code> class.
	 * @param activity
	 * @param view the view whose keys are collected; it takes the focus
	 * @param scaleX touch scale (no touch input is used)
	 * @param scaleY touch scale (no touch input is used)
	 */
	public AndroidInput(Activity activity, View view, float scaleX, float scaleY) {
		view.setOnKeyListener(this);
		view.setFocusableInTouchMode(true);
		// A view gets key events only while it has focus, so it is made focusable in touch mode
		// and takes the focus.
		view.requestFocus();
	}

	/**
	 * Records the event and leaves it unhandled, so the activity still gets it.
	 */
	@Override
	public synchronized boolean onKey(View view, int keyCode, KeyEvent event) {
		buffer.add(new InputKeyEvent(event.getAction(), keyCode));
		// Returning false leaves the event unconsumed, so the activity's own key handling still
		// sees it.
		return false;
	}

	@Override
	public synchronized List<InputKeyEvent> getKeyEvents() {
		List<InputKeyEvent> events = new ArrayList<InputKeyEvent>(buffer);
		buffer.clear();
		return events;
	}
}

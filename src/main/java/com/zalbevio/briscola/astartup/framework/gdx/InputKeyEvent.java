/*
 * Immutable pair of KeyEvent action and key code, recorded by AndroidInput for each key event and
 * handed to the screen in order.
 */
package com.zalbevio.briscola.astartup.framework.gdx;

/**
 * A key pressed or released on the render view.
 */
public final class InputKeyEvent {

	/** The KeyEvent action: 0 down, 1 up. */
	public final int action;
	/** The KeyEvent key code. */
	public final int keyCode;

	public InputKeyEvent(int action, int keyCode) {
		this.action = action;
		this.keyCode = keyCode;
	}
}

package com.zalbevio.briscola.astartup.framework.gdx;

import java.util.List;

/**
 * Input of the render view.
 */
public interface Input {

	/**
	 * @return the key events received since the previous call, oldest first
	 */
	List<InputKeyEvent> getKeyEvents();
}

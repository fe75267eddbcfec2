/*
 * Gives a GameScreen its input, graphics and audio controllers, plus the activity, the render view
 * and a main-thread handler; the screen keeps it as host and reaches everything through these
 * getters.
 */
package com.zalbevio.briscola.astartup.framework.gdx;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

/**
 * The activity that runs a screen, and the controllers the screen reaches through it.
 */
public interface GameHost {

	Input getInput();

	Graphics getGraphics();

	Audio getAudio();

	Activity getActivity();

	/** The current screen. */
	GameScreen getGame();

	/** The view the screen is drawn into. */
	View getRenderView();

	/** Handler on the main thread, for messages a screen sends to the activity. */
	Handler getHandler();
}

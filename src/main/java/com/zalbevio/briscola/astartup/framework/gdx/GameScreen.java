/*
 * Base of the game's screens. Each screen gets its GameHost at construction, the render view
 * drives update then present once per frame, and pause, resume and dispose follow the activity.
 */
package com.zalbevio.briscola.astartup.framework.gdx;

/**
 * A screen of the game: the render view calls update and then present on every frame.
 */
public abstract class GameScreen {

	/** The activity running this screen. */
	protected final GameHost host;

	/**
	 * Constructor of the <code>GameScreen</code> class.
	 * @param host
	 */
	public GameScreen(GameHost host) {
		this.host = host;
	}

	/** Advances the screen by one frame. */
	public abstract void update();

	/** Draws the screen through host.getGraphics(). */
	public abstract void present();

	public abstract void pause();

	public abstract void resume();

	/** May be called twice (on finishing pause and on destroy). */
	public abstract void dispose();
}

/*
 * Streamed music: prepare it once, then play and pause it as the screen runs.
 */
package com.zalbevio.briscola.astartup.framework.gdx;

/**
 * A long sound, streamed.
 */
public interface Music {

	/** Must be called once before play. */
	void prepare();

	/** Starts, or resumes after pause. */
	void play();

	void pause();
}

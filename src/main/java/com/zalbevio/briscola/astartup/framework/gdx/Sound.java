/*
 * A sound held in memory whose only operation is play.
 */
package com.zalbevio.briscola.astartup.framework.gdx;

/**
 * A short sound, kept in memory.
 */
public interface Sound {

	void play();
}

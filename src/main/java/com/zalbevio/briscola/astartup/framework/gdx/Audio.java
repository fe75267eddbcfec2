package com.zalbevio.briscola.astartup.framework.gdx;

/**
 * Loads sounds and music from the assets.
 */
public interface Audio {

	/**
	 * @param fileName asset name
	 * @return the music, or null when it cannot be loaded
	 */
	Music newMusic(String fileName);

	/**
	 * @param fileName asset name
	 * @return the sound
	 */
	Sound newSound(String fileName);
}

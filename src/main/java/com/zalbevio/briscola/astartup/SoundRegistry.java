package com.zalbevio.briscola.astartup;

import com.zalbevio.briscola.astartup.framework.gdx.Music;
import com.zalbevio.briscola.astartup.framework.gdx.Sound;

/**
 * Holds the loaded game sounds and music.
 */
public final class SoundRegistry {

	/**
	 * Filled by StartupState just before the menu opens. Null until then, and shared across
	 * activities.
	 */
	public static Sound clickSound;
	public static Sound buttonSound;
	public static Sound unoSound;
	public static Sound dueSound;
	public static Sound treSound;
	public static Music introMusic;
	public static Music backgroundMusic;

	/**
	 * Pauses the in-game music, if loaded.
	 */
	public static void pauseMusic() {
		if (backgroundMusic != null) {
			backgroundMusic.pause();
		}
	}

	/**
	 * Starts or resumes the in-game music, if loaded. The caller checks MenuActivity.musicEnabled.
	 */
	public static void resumeMusic() {
		if (backgroundMusic != null) {
			backgroundMusic.play();
		}
	}
}

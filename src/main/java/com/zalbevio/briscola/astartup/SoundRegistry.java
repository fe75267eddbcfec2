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
}

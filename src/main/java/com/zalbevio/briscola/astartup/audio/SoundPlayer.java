/*
 * Plays the dealing sound through SoundRegistry.dueSound, which must be set before play is called
 * or the call throws a NullPointerException.
 */
package com.zalbevio.briscola.astartup.audio;

import com.zalbevio.briscola.astartup.SoundRegistry;

/**
 * Plays the sound of two cards being dealt.
 */
public final class SoundPlayer {

	/**
	 * The caller checks MenuActivity.soundEnabled first.
	 */
	public static void play() {
		SoundRegistry.dueSound.play();
	}
}

/*
 * newSound loads into one shared SoundPool and returns a handle that plays by id; newMusic wraps a
 * MediaPlayer fed from an asset descriptor. A failed sound throws IllegalStateException, while
 * failed music comes back null. AndroidMusic remembers whether prepare succeeded, so play and
 * pause do nothing before that.
 */
package com.zalbevio.briscola.astartup.framework.gdx.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.zalbevio.briscola.astartup.framework.gdx.Audio;
import com.zalbevio.briscola.astartup.framework.gdx.Music;
import com.zalbevio.briscola.astartup.framework.gdx.Sound;

import java.io.IOException;

/**
 * Sounds (SoundPool) and music (MediaPlayer) read from the assets.
 */
public final class AndroidAudio implements Audio {

	private final AssetManager assets;
	private final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		assets = activity.getAssets();
		// At most four sounds play at once; starting another may stop one already playing.
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
	}

	/**
	 * @return null when the asset cannot be opened or the player refuses it
	 */
	@Override
	public Music newMusic(String fileName) {
		MediaPlayer player = new MediaPlayer();
		try {
			AssetFileDescriptor fd = assets.openFd(fileName);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// The descriptor can be closed once setDataSource returns, because MediaPlayer has
			// taken what it needs.
			fd.close();
			return new AndroidMusic(player);
		} catch (IOException | RuntimeException e) {
			player.release();
			return null;
		}
	}

	@Override
	public Sound newSound(String fileName) {
		try {
			AssetFileDescriptor fd = assets.openFd(fileName);
			// load returns the id at once while the sample is decoded in the background, so a play
			// right after may be silent.
			int soundId = soundPool.load(fd, 1);
			fd.close();
			return new AndroidSound(soundPool, soundId);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load sound " + fileName, e);
		}
	}

	private static final class AndroidSound implements Sound {
		private final SoundPool soundPool;
		private final int soundId;

		AndroidSound(SoundPool soundPool, int soundId) {
			this.soundPool = soundPool;
			this.soundId = soundId;
		}

		@Override
		public void play() {
			// Full volume on both channels, priority 0, no loop, normal rate.
			soundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}

	private static final class AndroidMusic implements Music {
		private final MediaPlayer player;
		private boolean prepared;

		AndroidMusic(MediaPlayer player) {
			this.player = player;
		}

		@Override
		public void prepare() {
			try {
				player.prepare();
				prepared = true;
			} catch (IOException | IllegalStateException e) {
				// A failure, or a second call on a player already prepared, leaves the flag false;
				// after that, play and pause do nothing.
				prepared = false;
			}
		}

		@Override
		public void play() {
			// The isPlaying check lets play be called on every frame without restarting the track.
			if (prepared && !player.isPlaying()) {
				player.start();
			}
		}

		@Override
		public void pause() {
			if (prepared && player.isPlaying()) {
				player.pause();
			}
		}
	}
}

/*
 * An empty FileIO: the assets passed to the constructor are not kept, so it gives no file access.
 */
package com.zalbevio.briscola.astartup.framework.gdx.impl;

import android.content.res.AssetManager;

import com.zalbevio.briscola.astartup.framework.gdx.FileIO;

/**
 * File access over the assets (the game reads no file through it).
 */
public final class AndroidFileIO implements FileIO {

	public AndroidFileIO(AssetManager assets) {
	}
}

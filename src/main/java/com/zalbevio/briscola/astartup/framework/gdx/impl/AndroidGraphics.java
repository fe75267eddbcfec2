/*
 * Owns one ARGB_8888 bitmap the size of the display and a canvas on it. Screens draw through
 * drawDrawable, and AndroidFastRenderViewFrame copies the bitmap to its view.
 */
package com.zalbevio.briscola.astartup.framework.gdx.impl;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.zalbevio.briscola.astartup.framework.gdx.Graphics;

/**
 * Draws into a frame buffer as large as the screen; the render view shows it.
 */
public final class AndroidGraphics implements Graphics {

	/** Recycled and cleared by the activity's onDestroy. */
	public Bitmap frameBuffer;
	private final Canvas canvas;

	/**
	 * Constructor of the <code>AndroidGraphics</code> class.
	 * @param assets
	 * @param resources gives the screen size
	 */
	public AndroidGraphics(AssetManager assets, Resources resources) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The size is fixed at construction from the display metrics; at 1080x1920 and 4 bytes per
		// pixel the buffer holds 8,294,400 bytes.
		frameBuffer = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frameBuffer);
	}

	@Override
	public void drawDrawable(Drawable drawable, int width, int height) {
		// Overwrites the drawable's bounds on each call, so a drawable shared elsewhere keeps
		// these bounds afterwards.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
	}
}

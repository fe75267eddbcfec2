/*
 * Renders an activity's window into an offscreen bitmap and then moves the main looper on by one
 * frame, so code that only progresses while drawn gets to run in tests. The counted overload
 * repeats that single draw and checks isFinishing before each frame.
 */
package com.zalbevio.briscola;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * Draws frames the way the device does: Robolectric never draws a view by itself, and the game's
 * screens and card animations only move while they are drawn.
 */
public final class Frames {

	/**
	 * Draws the activity's window once and lets 16 ms of main-thread time pass. As on a device, the
	 * window's drawing time is the frame's time: view animations (View.startAnimation) run on it.
	 */
	public static Bitmap draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// mAttachInfo exists only once the decor view is attached; its drawing time, set to the
		// current uptime, is what animations read as the frame time.
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		if (attachInfo != null) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		}
		// createBitmap rejects a zero width or height, so a window not yet laid out still draws
		// into a 1 by 1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
		return bitmap;
	}

	/** Draws up to count frames, stopping early once the activity is finishing. */
	public static void draw(Activity activity, int count) {
		for (int i = 0; i < count && !activity.isFinishing(); i++) {
			draw(activity);
		}
	}
}

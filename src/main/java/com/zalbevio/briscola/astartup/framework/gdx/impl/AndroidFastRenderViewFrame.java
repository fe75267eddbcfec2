/*
 * Runs the game loop on the UI thread with no thread of its own. While running, onDraw steps the
 * screen, copies AndroidGraphics.frameBuffer to the view and calls invalidate to schedule the next
 * onDraw. setup must come before resume, because onDraw reads host as soon as running is set.
 */
package com.zalbevio.briscola.astartup.framework.gdx.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zalbevio.briscola.astartup.BaseGameActivity;
import com.zalbevio.briscola.astartup.framework.gdx.GameScreen;

/**
 * The render view of layout main0. While resumed, each draw steps the host's current screen
 * (update, then present) and shows the frame buffer, then asks for the next frame.
 */
public final class AndroidFastRenderViewFrame extends View {

	private BaseGameActivity host;
	private AndroidGraphics graphics;
	private boolean running;
	private final Rect src = new Rect();
	private final Rect dst = new Rect();

	public AndroidFastRenderViewFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param host the activity whose screen is drawn
	 * @param graphics holds the frame buffer the screen draws into
	 */
	public void setup(BaseGameActivity host, AndroidGraphics graphics) {
		this.host = host;
		this.graphics = graphics;
	}

	/** Starts drawing frames. */
	public void resume() {
		running = true;
		// Starts the loop. pause ends it because the next onDraw no longer invalidates, and the
		// last frame stays on screen.
		invalidate();
	}

	/** Stops stepping the screen. */
	public void pause() {
		running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (running) {
			GameScreen screen = host.getGame();
			if (screen != null) {
				screen.update();
				screen.present();
			}
		}
		// The screen draws in the top left part of the buffer, as large as this view.
		Bitmap frame = graphics == null ? null : graphics.frameBuffer;
		if (frame != null) {
			// The part of the buffer as large as the view is stretched over the view. A 1080x1920
			// buffer in a 1080x1920 view copies one to one; a view wider than the buffer stretches
			// the buffer's full width.
			src.set(0, 0, Math.min(getWidth(), frame.getWidth()), Math.min(getHeight(), frame.getHeight()));
			dst.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(frame, src, dst, null);
		}
		if (running) {
			invalidate();
		}
	}
}

package com.zalbevio.briscola.astartup.framework.gdx;

import android.graphics.drawable.Drawable;

/**
 * Draws into the frame buffer that the render view shows.
 */
public interface Graphics {

	/**
	 * Draws a drawable stretched to width x height, from the top left corner.
	 * @param drawable
	 * @param width
	 * @param height
	 */
	void drawDrawable(Drawable drawable, int width, int height);
}

/*
 * Wraps a drawable so that each draw asks the animation for its transformation at the current
 * animation clock, then applies that matrix and alpha around the wrapped draw. Alpha, colour
 * filter and opacity go straight to the wrapped drawable.
 */
package com.zalbevio.briscola.astartup.framework.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Draws a drawable, at its own bounds, moved by an animation at the current time. The animation
 * starts on the first draw, and each draw advances it: its listener hears the start and the end
 * from here.
 */
public final class AnimatedDrawable extends Drawable {

	private final Drawable drawable;
	private final Animation animation;
	/**
	 * Reused on every draw and cleared first, so values from the previous frame never carry into
	 * the next.
	 */
	private final Transformation transformation = new Transformation();

	/**
	 * Constructor of the <code>AnimatedDrawable</code> class.
	 * @param drawable drawn at its bounds
	 * @param animation already initialized
	 */
	public AnimatedDrawable(Drawable drawable, Animation animation) {
		this.drawable = drawable;
		this.animation = animation;
	}

	@Override
	public void draw(Canvas canvas) {
		transformation.clear();
		animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
		float alpha = transformation.getAlpha();
		// Below full opacity the drawable is drawn into an offscreen layer faded as a whole: alpha
		// 0.5 gives (int) 127.5 = 127. At alpha 1 a plain save avoids the layer.
		int saved = alpha < 1 ? canvas.saveLayerAlpha(null, (int) (alpha * 255)) : canvas.save();
		canvas.concat(transformation.getMatrix());
		drawable.draw(canvas);
		canvas.restoreToCount(saved);
	}

	@Override
	public void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		drawable.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return drawable.getOpacity();
	}
}

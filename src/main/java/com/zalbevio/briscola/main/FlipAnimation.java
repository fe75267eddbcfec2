package com.zalbevio.briscola.main;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified angles.
 * This animation also adds a translation on the Z axis (depth) to improve the effect.
 */
public final class FlipAnimation extends Animation
{
    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    /**
     * Creates a new 3D rotation on the Y axis. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees. The rotation
     * is performed around a center point on the 2D space, defined by a pair
     * of X and Y coordinates, called centerX and centerY. A fixed translation
     * on the Z axis (depth) is applied during the animation; whether it grows
     * or shrinks over time is chosen by reverse.
     *
     * @param fromDegrees the start angle of the 3D rotation
     * @param toDegrees   the end angle of the 3D rotation
     * @param centerX     the X center of the 3D rotation
     * @param centerY     the Y center of the 3D rotation
     * @param reverse     true if the translation should be reversed, false otherwise
     */
    public FlipAnimation(float fromDegrees, float toDegrees,
                         float centerX, float centerY, boolean reverse)
    {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        pivotX = centerX;
        pivotY = centerY;
        // The Z translation is fixed at 310 camera units. Only its direction over time depends on
        // reverse.
        depth = 310;
        this.reverse = reverse;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t)
    {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation between the two angles: from 0 to 90 at interpolatedTime 0.5 gives
        // 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = pivotX;
        final float centerY = pivotY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();
        // save and restore stop the translate and rotate calls from piling up on the camera from
        // one frame to the next.
        camera.save();

        // With reverse, depth grows from 0 to 310; otherwise it shrinks from 310 to 0.
        if (reverse)
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);

        else
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));

        camera.rotateY(degrees);

        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin and back makes the rotation turn around (centerX,
        // centerY) instead of the top-left corner.
        matrix.preTranslate(centerX * -1, centerY * -1);
        matrix.postTranslate(centerX, centerY);

    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation uses this camera, so initialize must run before the first frame.
        camera = new Camera();
    }
}

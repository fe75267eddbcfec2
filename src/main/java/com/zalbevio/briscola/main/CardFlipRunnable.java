/*
 * Runs the second half of a card flip. It swaps which of the activity's list and picture views is
 * shown, gives that view focus, and then turns the container from edge-on (90 degrees) to face-on
 * around its centre. A non-negative cardIndex shows the picture and ends at 180 degrees. A
 * negative one shows the list and ends at 0.
 */
package com.zalbevio.briscola.main;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class CardFlipRunnable implements Runnable {
    private final int cardIndex;
    final CarteActivity activity;

    public CardFlipRunnable(CarteActivity activity, int cardIndex) {
        this.activity = activity;
        this.cardIndex = cardIndex;
    }

    @Override
    public final void run() {
        // The centre is read when the runnable runs, so it matches the container's current size.
        float centerX = this.activity.container.getWidth() / 2.0F;
        float centerY = this.activity.container.getHeight() / 2.0F;
        FlipAnimation rotateAnim;
        if (cardIndex >= 0) {
            this.activity.list.setVisibility(View.GONE);
            this.activity.picture.setVisibility(View.VISIBLE);
            this.activity.picture.requestFocus();
            rotateAnim = new FlipAnimation(90.0F, 180.0F, centerX, centerY, false);
        } else {
            this.activity.picture.setVisibility(View.GONE);
            this.activity.list.setVisibility(View.VISIBLE);
            this.activity.list.requestFocus();
            rotateAnim = new FlipAnimation(90.0F, 0.0F, centerX, centerY, false);
        }
        rotateAnim.setDuration(500L);
        // setFillAfter keeps the final angle after the 500 ms rotation ends.
        rotateAnim.setFillAfter(true);
        rotateAnim.setInterpolator(new DecelerateInterpolator());
        this.activity.container.startAnimation(rotateAnim);
    }
}

/*
 * Chains the two halves of a card flip. When the first rotation ends, it posts a CardFlipRunnable
 * for the same activity and cardIndex to the container's queue. The view swap and the second
 * rotation then run after the current animation callback has returned.
 */
package com.zalbevio.briscola.main;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
    private final int cardIndex;
    final CarteActivity activity;

    private FlipAnimationListener(CarteActivity activity, int cardIndex) {
        this.activity = activity;
        this.cardIndex = cardIndex;
    }

    FlipAnimationListener(CarteActivity activity, int cardIndex, byte accessMarker) {
        this(activity, cardIndex);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.container.post(new CardFlipRunnable(this.activity, this.cardIndex));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}

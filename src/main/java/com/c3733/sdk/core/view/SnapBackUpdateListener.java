/*
 * Animator update callback that moves a LoadingDrawable's circle to each animated position. It
 * advances the drawable's color index when the circle comes to rest.
 */
package com.c3733.sdk.core.view;

import android.animation.ValueAnimator;

final class SnapBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private LoadingDrawable drawable;

    SnapBackUpdateListener(LoadingDrawable drawable) {
        this.drawable = drawable;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast fails.
        float circleY = (Float) animation.getAnimatedValue();
        // setCircleY clamps and recomputes sweep, so the ring empties as the circle rises.
        drawable.setCircleY(circleY);
        // Advances the color once, when the snap-back lands at rest.
        if (circleY == drawable.minCircleY) {
            drawable.colorIndex++;
            // Wraps after 3, so colorIndex cycles 0, 1, 2, 3, 0.
            if (drawable.colorIndex > 3) {
                drawable.colorIndex = 0;
            }
        }
    }
}

/*
 * Changes the arc colour when the sweep animator repeats.
 */
package com.c3733.sdk.core.view;

import android.animation.Animator;

/**
 * 转动进度监听
 */
final class SpinnerAnimatorListener implements Animator.AnimatorListener {
    private LoadingDrawable drawable;

    SpinnerAnimatorListener(LoadingDrawable drawable) {
        this.drawable = drawable;
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
        // The sweep reverses each cycle, so a repeat follows either a shrinking pass that ends
        // near 0 or a growing pass that ends near 360. The 10-degree threshold changes the colour
        // only after the shrinking pass.
        if (drawable.sweepAngle < 10) {
            drawable.colorIndex++;
            if (drawable.colorIndex > 3) {
                drawable.colorIndex = 0;
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}

/*
 * Restores a LoadingDrawable's hidden rest state when hideLoading's shrink animation ends.
 */
package com.c3733.sdk.core.view;

import android.animation.Animator;

/**
 * 隐藏结束后恢复初始状态
 */
final class ResetAnimatorListener implements Animator.AnimatorListener {
    private LoadingDrawable drawable;
    private final float tempRadius;

    ResetAnimatorListener(LoadingDrawable drawable, float tempRadius) {
        this.drawable = drawable;
        this.tempRadius = tempRadius;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // The radius saved before the shrink is restored and arcRadius is recomputed from it,
        // because the shrink left both at 0.
        drawable.radius = tempRadius;
        drawable.arcRadius = drawable.radius - drawable.arcStrokeWidth * 3;
        drawable.circleY = drawable.minCircleY;
        drawable.startAngle = -90;
        // Each hide advances to the next of the four colours, wrapping from 3 back to 0.
        drawable.colorIndex++;
        if (drawable.colorIndex > 3) {
            drawable.colorIndex = 0;
        }
        drawable.owner.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}

/*
 * Copies each sweep value into sweepAngle without invalidating. The change shows on the next
 * redraw, which the rotation listener requests as it runs alongside.
 */
package com.c3733.sdk.core.view;

import android.animation.ValueAnimator;

/**
 * 扫过角度监听
 */
final class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private LoadingDrawable drawable;

    SweepUpdateListener(LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float degree = (Float) animation.getAnimatedValue();
        drawable.sweepAngle = degree;
    }
}

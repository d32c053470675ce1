/*
 * Copies each rotation value, from -90 to 270 degrees, into startAngle, and invalidates the list
 * so the arc is redrawn at its new angle.
 */
package com.c3733.sdk.core.view;

import android.animation.ValueAnimator;

/**
 * 转动进度监听
 */
final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private LoadingDrawable drawable;

    RotationUpdateListener(LoadingDrawable drawable) {
        this.drawable = drawable;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float degree = (Float) animation.getAnimatedValue();
        drawable.startAngle = degree;
        drawable.owner.invalidate();
    }
}

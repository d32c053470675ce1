package com.c3733.sdk.core.view;

import android.animation.ValueAnimator;

final class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private LoadingDrawable drawable;

    RadiusUpdateListener(LoadingDrawable drawable) {
        this.drawable = drawable;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float radius = (Float) animation.getAnimatedValue();
        drawable.radius = radius;
        // Keeps the arc inset by three arc strokes while the radius shrinks toward 0, and at 0
        // once the circle is smaller than that.
        drawable.arcRadius = Math.max(0f, drawable.radius - drawable.arcStrokeWidth * 3);
        drawable.owner.invalidate();
    }
}

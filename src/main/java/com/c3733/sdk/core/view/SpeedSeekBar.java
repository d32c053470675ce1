/*
 * Draws a horizontal track with evenly spaced speed stops and maps touch positions back to stops.
 * left and stepWidth give the geometry that both onDraw and onTouchEvent use, so a drawn thumb and
 * a touched position always agree. Speed changes, whether from touch or from setSpeed, redraw
 * through invalidate and go to the single listener.
 */
package com.c3733.sdk.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.task.FeatureManager;

/**
 * Speed bar of the speed tool: one stop per FeatureManager speed step, a thumb on the current
 * step and its label ("x3") above it. Touching or dragging picks the nearest step.
 */
public final class SpeedSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also insets both track ends, so the thumb at either end is not clipped.
     */
    private final int thumbRadius = CoreUtils.scale(14);

    private int speed;
    private SpeedChangeListener listener;

    public SpeedSeekBar(Context context) {
        super(context);
        // Taken as is from FeatureManager, without the clamp that setSpeed applies.
        this.speed = FeatureManager.getInstance().getSpeed();
        this.trackPaint.setColor(0xFFE5E5E5);
        this.trackPaint.setStrokeWidth(CoreUtils.scale(6));
        this.thumbPaint.setColor(0xFFFF6905);
        this.textPaint.setTextSize(CoreUtils.scale(22));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
        invalidate();
    }

    public void setSpeedListener(SpeedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows speed (clamped to the FeatureManager range) and tells the listener with fromUser false.
     */
    public void setSpeed(int speed) {
        // The listener is told even when the clamped value equals the current one.
        this.speed = Math.max(FeatureManager.MIN_SPEED, Math.min(FeatureManager.MAX_SPEED, speed));
        invalidate();
        if (this.listener != null) {
            this.listener.onSpeedChanged(false, this.speed);
        }
    }

    private float left() {
        return getPaddingLeft() + this.thumbRadius;
    }

    private float stepWidth() {
        // This is the track length between the first and last stop centres. If it is 372 px and
        // MAX_SPEED − MIN_SPEED is 4, each step is 93 px.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * this.thumbRadius;
        return width / (FeatureManager.MAX_SPEED - FeatureManager.MIN_SPEED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits one thumb radius above the bottom padding; the label goes 1.5 radii above
        // the track.
        float trackY = getHeight() - getPaddingBottom() - this.thumbRadius;
        float step = stepWidth();
        canvas.drawLine(left(), trackY, left() + step * (FeatureManager.MAX_SPEED - FeatureManager.MIN_SPEED), trackY, this.trackPaint);
        float x = left() + step * (this.speed - FeatureManager.MIN_SPEED);
        canvas.drawCircle(x, trackY, this.thumbRadius, this.thumbPaint);
        canvas.drawText("x" + this.speed, x, trackY - this.thumbRadius * 1.5f, this.textPaint);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Rounds to the nearest stop. With 93 px steps, a touch 140 px right of left() gives
            // 1.505, which rounds to 2, so the result is MIN_SPEED + 2.
            int picked = FeatureManager.MIN_SPEED + Math.round((event.getX() - left()) / stepWidth());
            // Touches before the first stop or past the last pick the end stops.
            picked = Math.max(FeatureManager.MIN_SPEED, Math.min(FeatureManager.MAX_SPEED, picked));
            // A drag across one stop reports once; staying on that stop reports nothing.
            if (picked != this.speed) {
                this.speed = picked;
                invalidate();
                if (this.listener != null) {
                    this.listener.onSpeedChanged(true, picked);
                }
            }
        }
        // Returning true for every event, including DOWN, keeps the MOVE and UP events of the
        // gesture coming to this view.
        return true;
    }
}

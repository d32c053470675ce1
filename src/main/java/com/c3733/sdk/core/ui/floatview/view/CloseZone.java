/*
 * Draws a translucent black strip of fixed height across the full offered width with a centred
 * label, and tests drop points against it in screen coordinates.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.c3733.sdk.core.CoreUtils;

/**
 * The band along the bottom of the screen that appears while the float button is dragged; a
 * button dropped on it is hidden.
 */
public final class CloseZone extends View {
    private final int zoneHeight = CoreUtils.scale(140);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CloseZone(Activity activity) {
        super(activity);
        setBackgroundColor(0x99000000);
        this.textPaint.setColor(0xFFFFFFFF);
        this.textPaint.setTextSize(CoreUtils.scale(28));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 140 scaled units whatever the parent offers, and width takes the offered size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.zoneHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline is lowered by a third of the text size to centre the text roughly. At a
        // scale of 1, a 140 strip with 28 text puts it at 70 + 9.3 ≈ 79.
        canvas.drawText("拖到此处隐藏", getWidth() / 2f, this.zoneHeight / 2f + this.textPaint.getTextSize() / 3, this.textPaint);
    }

    /**
     * Whether the screen point (x, y) lies in the zone.
     */
    public boolean contains(int x, int y) {
        // Only y is tested, since the strip spans the width and is taken to sit at the screen
        // bottom. A 1920 screen with a 140 strip accepts y of 1780 or more.
        return y >= CoreUtils.getScreenHeight() - this.zoneHeight;
    }
}

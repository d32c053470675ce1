/*
 * Draws a piece of text as a badge with its own color and size on a background. getSize and draw
 * both measure with the same kind of copied paint, so the width reserved in the line matches the
 * width drawn. The text drawn is the span's own string, not the characters it covers.
 */
package com.c3733.sdk.core.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a badge: the text on the given background, with a small padding on each
 * side.
 */
public final class TagSpan extends ReplacementSpan {

    private final Drawable background;
    private final String text;
    private final int padding;
    private int textColor = 0xFFFFFFFF;
    private int textSize;

    public TagSpan(Context context, Drawable background, String text) {
        this.background = background;
        this.text = text;
        // Four units scaled by display density, so a density of 2 gives 8 px on each side.
        this.padding = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the badge does not change the line's height.
        return Math.round(tagPaint(paint).measureText(text)) + padding * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint tagPaint = tagPaint(paint);
        Paint.FontMetrics metrics = tagPaint.getFontMetrics();
        int width = Math.round(tagPaint.measureText(text)) + padding * 2;
        // The badge is as tall as its own text and centred vertically in the line.
        float center = (top + bottom) / 2f;
        float half = (metrics.descent - metrics.ascent) / 2f;
        background.setBounds((int) x, Math.round(center - half), (int) x + width, Math.round(center + half));
        background.draw(canvas);
        // This baseline centres the glyphs vertically. With ascent -20 and descent 5, it lies 7.5
        // px below the centre.
        canvas.drawText(text, x + padding, center - (metrics.ascent + metrics.descent) / 2f, tagPaint);
    }

    private Paint tagPaint(Paint paint) {
        // The paint is a copy, so color and size changes never reach the paint the rest of the
        // text uses. A textSize of 0 keeps the line's own size.
        Paint tagPaint = new Paint(paint);
        tagPaint.setColor(textColor);
        if (textSize > 0) {
            tagPaint.setTextSize(textSize);
        }
        return tagPaint;
    }
}

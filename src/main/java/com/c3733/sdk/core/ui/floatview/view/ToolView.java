/*
 * Styles a text view as an orange tab of 90 scaled units labelled "加速", rounded on its inner side,
 * and drives it with the same WindowDrag as the ball. Touches and drags also reach the
 * FloatTouchListener. Only a release without a drag acts, opening a new SpeedToolView each time.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.floatview.FloatTouchListener;
import com.c3733.sdk.core.ui.floatview.panel.SpeedToolView;

/**
 * The tool float ("加速"), beside the float ball when the server enables it. It drags like the
 * ball; a tap opens the speed tool.
 */
public final class ToolView extends TextView {
    private final int size = CoreUtils.scale(90);
    private final WindowDrag drag = new WindowDrag(this);
    private FloatTouchListener listener;

    public ToolView(Activity activity) {
        super(activity);
        setText("加速");
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreUtils.scale(26));
        setGravity(Gravity.CENTER);
        // Starts with left-edge rounding; a later setOnLeft call replaces the background for the
        // other side.
        setOnLeft(true);
    }

    public void setTouchListener(FloatTouchListener listener) {
        this.listener = listener;
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Rounds the side that faces into the screen.
     */
    public void setOnLeft(boolean onLeft) {
        float r = this.size / 2f;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6FF6905);
        // Radii come in x,y pairs clockwise from top-left. On the left only the two right corners
        // are rounded, with r = 45 for a size of 90.
        background.setCornerRadii(onLeft ? new float[]{0, 0, r, r, r, r, 0, 0} : new float[]{r, r, 0, 0, 0, 0, r, r});
        setBackgroundDrawable(background);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (this.listener == null) {
            // Not consumed without a listener, so the view neither drags nor opens the tool.
            return false;
        }
        if (this.drag.onTouch(event, this.listener) && !this.drag.dragging) {
            new SpeedToolView(getContext()).show();
        }
        return true;
    }
}

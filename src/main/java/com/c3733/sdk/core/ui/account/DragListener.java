/*
 * Moves the floating log panel up and down while its drag label is touched. A press records the
 * start point and clears the dragging flag. A move becomes a drag only once the finger has gone
 * the system touch slop. After that, each move shifts the window's y offset by the vertical change
 * and resets touchStart, so each step is measured from the last event.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.c3733.sdk.core.CoreUtils;

final class DragListener implements View.OnTouchListener {
    private LogPanel panel;

    DragListener(LogPanel logPanel) {
        this.panel = logPanel;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Any other action is ignored.
            case MotionEvent.ACTION_DOWN:
                this.panel.touchStart.x = motionEvent.getRawX();
                this.panel.touchStart.y = motionEvent.getRawY();
                this.panel.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.panel.dragging) {
                    // Example: with a slop of 16 px, a 10 px move leaves dragging false. At 16 px
                    // dragging turns on, but the window does not move on that event.
                    if (CoreUtils.distance(this.panel.touchStart, new PointF(motionEvent.getRawX(), motionEvent.getRawY())) >= ViewConfiguration.get(this.panel.getContext()).getScaledTouchSlop()) {
                        this.panel.dragging = true;
                        break;
                    }
                } else {
                    // Example: y is 300, touchStart.y is 500 and rawY is 520, so y becomes 320 and
                    // touchStart.y becomes 520.
                    this.panel.layoutParams.y += (int) (motionEvent.getRawY() - this.panel.touchStart.y);
                    this.panel.touchStart.y = motionEvent.getRawY();
                    this.panel.windowManager.updateViewLayout(this.panel, this.panel.layoutParams);
                    this.panel.logList.onTouchEvent(motionEvent);
                    break;
                }
                break;
        }
        // Returns true for every event so this view keeps receiving the rest of the gesture.
        return true;
    }
}

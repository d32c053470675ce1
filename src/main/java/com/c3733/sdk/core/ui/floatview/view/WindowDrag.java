/*
 * Keeps the state of one gesture: the raw down point, the window's start position and whether the
 * slop was crossed. Each move past the slop gives the start position plus the raw finger delta, so
 * the listener can place the window under the finger. Up and cancel both end the gesture, but only
 * up returns true.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.c3733.sdk.core.ui.floatview.FloatTouchListener;

/**
 * The touches of a float window (the ball, the tool float): down, then, once the finger has gone
 * past the touch slop, drags with the window's new top-left, then up or cancel.
 */
final class WindowDrag {
    private final View view;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    /**
     * Package-visible: the views read it after the up, and FloatButton.reset clears it.
     */
    boolean dragging;

    WindowDrag(View view) {
        this.view = view;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /**
     * Hands the touch on to the listener; true for the up, after which dragging tells a drag from
     * a tap.
     */
    boolean onTouch(MotionEvent event, FloatTouchListener listener) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.dragging = false;
                // Raw screen coordinates are used because the window moves under the finger, and
                // view-relative ones would shift with it.
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                ViewGroup.LayoutParams params = this.view.getLayoutParams();
                if (params instanceof WindowManager.LayoutParams) {
                    this.startX = ((WindowManager.LayoutParams) params).x;
                    this.startY = ((WindowManager.LayoutParams) params).y;
                }
                listener.onTouchDown(this.view);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - this.downX;
                float dy = event.getRawY() - this.downY;
                // Once set, dragging stays true until the next down. With a slop of 16, a move of
                // (10, 12) measures 15.6 and does not count, while (12, 12) measures 17 and does.
                if (this.dragging || Math.hypot(dx, dy) >= this.touchSlop) {
                    this.dragging = true;
                    listener.onDrag(this.view, this.startX + (int) dx, this.startY + (int) dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(this.view);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Reported as an up so the listener can finish, but it returns false so no tap
                // action follows.
                listener.onTouchUp(this.view);
                break;
            default:
                break;
        }
        return false;
    }
}

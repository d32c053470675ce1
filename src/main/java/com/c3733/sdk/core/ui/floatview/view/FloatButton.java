/*
 * Draws the ball icon and, while the tip is on, a small round cross at the top corner of the inner
 * side, and turns finished gestures into actions. Each ACTION_DOWN first undoes any docking, then
 * WindowDrag feeds the listener and reports the release. A release after a drag goes to
 * listener.onClick; otherwise it closes the cross or opens the float centre. The open
 * FloatCenterView is kept in centre, which both blocks a second one and tells onDismiss and
 * release whether there is anything to resume.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.floatview.FloatCenterView;
import com.c3733.sdk.core.ui.floatview.FloatController;
import com.c3733.sdk.core.ui.floatview.FloatTouchListener;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * The float ball. Its touches go to the FloatTouchListener (FloatWindow): down, drags with the new
 * window top-left, up, and after a drag onClick (a drop on the close zone hides the ball). A tap
 * opens the float centre; a tap on the small close mark, drawn while the rebate tip is on, calls
 * onClose. Docked, the ball sits half outside the screen edge, dimmed.
 */
public final class FloatButton extends View implements DialogInterface.OnDismissListener {
    private final int size = CoreUtils.scale(100);
    /**
     * Integer division means a size of 100 gives a radius of 16, so the cross and its hit square
     * are 32 by 32.
     */
    private final int markRadius = this.size / 6;
    private final Drawable icon = IconLoader.loadDrawable("float_icon");
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final WindowDrag drag = new WindowDrag(this);

    private FloatTouchListener listener;
    private FloatCenterView centre;
    private boolean tipCloseShown;
    private boolean onLeft = true;

    public FloatButton(Activity activity) {
        super(activity);
        // The same preference decides whether FloatWindow shows the rebate tip.
        this.tipCloseShown = PreferenceHelper.readBoolean(activity, "sdk_config", "show_float_tip", true);
        this.markPaint.setStrokeWidth(CoreUtils.scale(3));
    }

    public void setTouchListener(FloatTouchListener listener) {
        this.listener = listener;
    }

    public int getSize() {
        return this.size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(this.size, this.size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.icon.setBounds(0, 0, this.size, this.size);
        this.icon.draw(canvas);
        if (this.tipCloseShown) {
            // The mark sits on the side away from the edge, where the tip is.
            float cx = this.onLeft ? this.size - this.markRadius : this.markRadius;
            // On the left with size 100 and radius 16, the circle centres at (84, 16) and each arm
            // of the cross reaches 8 either way.
            float cy = this.markRadius;
            float arm = this.markRadius / 2f;
            this.markPaint.setColor(0xCC000000);
            canvas.drawCircle(cx, cy, this.markRadius, this.markPaint);
            this.markPaint.setColor(0xFFFFFFFF);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, this.markPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, this.markPaint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener the touch is not consumed, so the ball neither drags nor opens
        // anything.
        if (this.listener == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Undoes docking as soon as the ball is touched, so it is whole and opaque while held.
            reset();
        }
        // True only on ACTION_UP, so a cancelled gesture never reaches the actions below.
        if (this.drag.onTouch(event, this.listener)) {
            if (this.drag.dragging) {
                this.listener.onClick(this);
            } else if (this.tipCloseShown && onCloseMark(event.getX(), event.getY())) {
                // Nothing in this class sets the flag back, so the cross stays gone for the life
                // of this view.
                this.tipCloseShown = false;
                invalidate();
                this.listener.onClose(this);
            } else {
                openCentre();
            }
        }
        return true;
    }

    private boolean onCloseMark(float x, float y) {
        // The hit area is the 2r square at the top inner corner. On the left with size 100, that
        // is x from 68 and y up to 32.
        boolean inColumn = this.onLeft ? x >= this.size - 2 * this.markRadius : x <= 2 * this.markRadius;
        return inColumn && y <= 2 * this.markRadius;
    }

    /**
     * The ball steps aside while the centre is open; closing it resumes the float windows.
     */
    private void openCentre() {
        if (this.centre == null) {
            // INVISIBLE rather than GONE, so the view keeps its size while the centre is up.
            setVisibility(INVISIBLE);
            this.centre = new FloatCenterView((Activity) getContext(), this);
            this.centre.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.centre != null) {
            // Cleared before resuming, so a repeated dismiss callback finds no centre and does
            // nothing.
            this.centre = null;
            // Only a FloatController listener is resumed. With any other listener, closing the
            // centre just clears it.
            if (this.listener instanceof FloatController) {
                ((FloatController) this.listener).resume();
            }
        }
    }

    /**
     * Half outside the screen edge on the given side, dimmed.
     */
    public void dockToEdge(boolean toLeft) {
        this.onLeft = toLeft;
        // Shifted outwards by half its size: -50 on the left and +50 on the right for a size of
        // 100.
        setTranslationX(toLeft ? -this.size / 2f : this.size / 2f);
        setAlpha(0.5f);
    }

    /**
     * After a release: the window moves to the nearer edge (listener.snapToEdge) at once, so the
     * position FloatWindow then saves is the edge one.
     */
    public void stickToEdge(boolean toLeft) {
        this.onLeft = toLeft;
        // Redrawn because the cross moves to the side away from the new edge.
        invalidate();
        if (this.listener != null) {
            this.listener.snapToEdge();
        }
    }

    /**
     * Whole and opaque again, with no drag pending.
     */
    public void reset() {
        this.drag.dragging = false;
        setTranslationX(0);
        setAlpha(1f);
    }

    /**
     * Shown again whole, e.g. after the centre or the hide popup closed.
     */
    public void restore() {
        reset();
        setVisibility(VISIBLE);
    }

    /**
     * Before the window goes: closes an open centre without resuming.
     */
    public void release() {
        FloatCenterView open = this.centre;
        // Cleared before close(), so an onDismiss that follows finds no centre and skips the
        // resume.
        this.centre = null;
        if (open != null) {
            open.close();
        }
    }
}

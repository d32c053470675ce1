/*
 * A translucent overlay that records taps into AutoLoginManager as ScriptStep entries while
 * passing touches through to the activity. For each gesture, dispatchTouchEvent notes where and
 * when the finger went down and marks the gesture as moved once it travels past the touch slop. On
 * release it stores an unmoved tap with its position, hold time and delay since the previous tap.
 * A tap that starts on the stop label is stored at -1,-1, is not forwarded, and hides the overlay.
 * loadDrawables must have created downPoint and stopBounds before any touch arrives.
 */
package com.c3733.sdk.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.BaseRelativeLayout;
import com.c3733.sdk.core.task.AutoLoginManager;
import com.c3733.sdk.core.task.ScriptStep;

public final class TouchTrackView extends BaseRelativeLayout {
    private Activity activity;

    private PointF downPoint; // 按下的位置

    private int touchSlop;  // 滑动阈值
    private boolean moved;

    private TextView infoView;
    private TextView stopView;

    private Rect stopBounds;
    private boolean downOnStop;
    private long downTime;
    private long lastClickTime;

    private ScriptStep clickEvent;

    public TouchTrackView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void buildLayout(Context context) {
        setBackgroundColor(0x33000000);
        infoView = CoreUtils.createTextView(context, "", Color.WHITE, px(15));
        addView(infoView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stopView = CoreUtils.createTextView(context, "停止", Color.RED, px(20));
        stopView.setBackgroundColor(Color.WHITE);
        int padding = px(30);
        stopView.setPadding(padding, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The stop label sits at the top right, 20 dp from the top.
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.topMargin = dp(20.0f);
        addView(stopView, param);
    }

    @Override
    protected void loadDrawables(Context context) {
        downPoint = new PointF();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        stopBounds = new Rect();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopView.getGlobalVisibleRect(stopBounds);
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();
                // downOnStop holds for the rest of the gesture, so every later event of a press
                // that began on the stop label is kept from the activity.
                downOnStop = stopBounds.contains((int) event.getX(), (int)event.getY());
                moved = false;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once moved is true it stays true until the next down, and presses on the stop
                // label are never marked as moved.
                if (!downOnStop && !moved) {
                    moved = CoreUtils.distance(downPoint, new PointF(event.getRawX(), event.getRawY())) >= touchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only taps are recorded; a gesture that passed the slop is still forwarded but
                // leaves no step.
                if (!moved) {
                    /* 记录点击动作 */
                    long now = System.currentTimeMillis();
                    clickEvent = new ScriptStep();
                    if (downOnStop) {
                        clickEvent.x = -1;
                        clickEvent.y = -1;
                    } else {
                        clickEvent.x = event.getX();
                        clickEvent.y = event.getY();
                    }
                    // obtain makes a copy, because the framework may recycle the event passed in
                    // once dispatch returns.
                    clickEvent.event = MotionEvent.obtain(event);
                    clickEvent.endX = event.getRawX();
                    clickEvent.endY = event.getRawY();
                    clickEvent.metaState = event.getMetaState();
                    clickEvent.size = event.getSize();
                    clickEvent.source = event.getSource();
                    // This is the hold time from down to up; for example, a down at 1000 ms and an
                    // up at 1180 ms gives 180.
                    clickEvent.delayAfter = now - downTime;  // 触屏时间
                    clickEvent.requireLogin = CoreApi.isLogin();
                    AutoLoginManager.getInstance();
                    if (0L == 0L) {
                        // 第一次点击从开始时间计算延时，之后从上一次点击计算
                        if (lastClickTime == 0) {
                            // For example, with a start time of 5000 and a first tap at 8000, the
                            // delay is 3000; a second tap at 8600 then gets 600.
                            clickEvent.delayBefore = now - AutoLoginManager.getInstance().getStartTime();
                        } else {
                            clickEvent.delayBefore = now - lastClickTime;
                        }
                    } else {
                        AutoLoginManager.getInstance();
                        clickEvent.delayBefore = now;
                        AutoLoginManager.getInstance().lastTick = 0;
                    }
                    lastClickTime = now;
                    // Each tap adds one line to the on-screen log, showing its coordinates, the
                    // delay before it and its hold time.
                    infoView.append("\n点击:" + clickEvent.x + "-" + clickEvent.y + ",delay=" + clickEvent.delayBefore + ",millis=" + clickEvent.delayAfter);
                    AutoLoginManager.getInstance().addStep(clickEvent);
                    // 点击停止按钮时结束录制
                    if (downOnStop) {
                        // The stop press is recorded as a step before the overlay is hidden.
                        AutoLoginManager.getInstance().hideOverlay();
                    }
                }
                break;
            default:
                break;
        }
        // super is never called, so this overlay's own children get no touches. Events reach the
        // activity through its dispatchTouchEvent instead, and every event is reported as
        // consumed.
        if (activity != null && !downOnStop) { // 非停止键的事件传给 Activity
            activity.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}

package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util.LogPanelManager;
import com.c3733.sdk.core.widget.BaseRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Floating log overlay added straight to the WindowManager. It hides while its owning Activity is
 * stopped and shows again on resume, and it keeps at most 200 entries.
 */
public final class LogPanel extends BaseRelativeLayout implements Application.ActivityLifecycleCallbacks {
    private TextView clearButton;
    private TextView dragButton;
    private TextView exitButton;
    ListView logList;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    private int panelHeight;
    List entries;
    private BaseAdapter adapter;
    boolean dragging;
    PointF touchStart = new PointF();
    @SuppressLint({"HandlerLeak"})
    private Handler scrollHandler = new ScrollHandler(this);

    public LogPanel(Context context) {
        super(context);
    }

    // Gives the list rows access to the protected size conversion.
    static int toPx(LogPanel logPanel, float value) {
        return logPanel.dpToPx(value);
    }

    public final void show() {
        this.windowManager = (WindowManager) getContext().getSystemService("window");
        // Full width, panelHeight tall. Type 2003 is TYPE_SYSTEM_ALERT. Flags 67108872 = 67108864
        // (FLAG_TRANSLUCENT_STATUS) + 8 (FLAG_NOT_FOCUSABLE), so the app below keeps key input.
        // Format 1 is RGBA_8888.
        this.layoutParams = new WindowManager.LayoutParams(-1, this.panelHeight, 2003, 67108872, 1);
        // 51 = TOP (48) | LEFT (3), so layoutParams.y is an offset from the top edge, which
        // DragListener changes.
        this.layoutParams.gravity = 51;
        // getContext() must be an Activity, because the cast is used to reach the Application.
        // hide() and the lifecycle handlers use windowManager, so show() must run first.
        this.windowManager.addView(this, this.layoutParams);
        ((Activity) getContext()).getApplication().registerActivityLifecycleCallbacks(this);
    }

    public final void addLog(int i, String str, String str2) {
        // Time is stored as preformatted text, e.g. "2024-01-31 09:05:07"-style, with second
        // precision.
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        LogEntry logEntry = new LogEntry();
        logEntry.level = i;
        logEntry.tag = str;
        logEntry.time = format;
        logEntry.message = str2;
        this.entries.add(logEntry);
        // The oldest entry is dropped once the list passes 200, so it never holds more than 200.
        if (this.entries.size() > 200) {
            this.entries.remove(0);
        }
        this.adapter.notifyDataSetChanged();
        // Debounced: a burst of addLog calls within 500 ms causes a single scroll to the end.
        this.scrollHandler.removeMessages(1);
        this.scrollHandler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    protected final void initView(Context context) {
        // -872415232 = 0xCC000000, black at 80 % opacity.
        setBackgroundColor(-872415232);
        // Panel height, e.g. a 1920 px screen gives 1920 / 2.5 = 768 px.
        this.panelHeight = (int) (((double) screenHeight) / 2.5d);
        this.clearButton = new TextView(context);
        // This id anchors the list and the divider below the button row.
        this.clearButton.setId(111);
        this.clearButton.setTextSize(14.0f);
        this.clearButton.setTextColor(-2481110);
        this.clearButton.setText("清除");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        addView(this.clearButton, layoutParams);
        this.dragButton = new TextView(context);
        this.dragButton.setTextSize(14.0f);
        this.dragButton.setTextColor(-1);
        this.dragButton.setText("拖动");
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 14 is CENTER_HORIZONTAL.
        layoutParams2.addRule(14);
        addView(this.dragButton, layoutParams2);
        this.exitButton = new TextView(context);
        this.exitButton.setTextSize(14.0f);
        this.exitButton.setTextColor(-2481110);
        this.exitButton.setText("退出");
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 11 is ALIGN_PARENT_RIGHT.
        layoutParams3.addRule(11);
        addView(this.exitButton, layoutParams3);
        this.logList = new ListView(context);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, this.panelHeight);
        layoutParams4.addRule(3, this.clearButton.getId());
        addView(this.logList, layoutParams4);
        View view = new View(context);
        view.setBackgroundColor(-3355444);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-1, dpToPx(0.5f));
        // Same BELOW anchor as the list. The divider is added later, so it draws over the list's
        // top edge.
        layoutParams5.addRule(3, this.clearButton.getId());
        addView(view, layoutParams5);
    }

    public final void hide() {
        this.windowManager.removeView(this);
        ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    protected final void initData(Context context) {
        // logList must already exist here, so initView has to run before initData.
        this.entries = new ArrayList();
        this.adapter = new LogAdapter(this);
        this.logList.setAdapter(this.adapter);
    }

    @Override
    protected final void initListener() {
        this.clearButton.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
        this.dragButton.setOnTouchListener(new DragListener(this));
        this.logList.setOnItemLongClickListener(new CopyListener(this));
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Callbacks fire for every activity of the app, so each handler acts only for the Activity
        // that owns this panel.
        if (activity == getContext()) {
            hide();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity == getContext()) {
            setVisibility(0);
            this.windowManager.updateViewLayout(this, this.layoutParams);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (activity == getContext()) {
            // 8 is GONE, so the overlay does not float over other activities while this one is
            // stopped.
            setVisibility(8);
            this.windowManager.updateViewLayout(this, this.layoutParams);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == this.clearButton) {
            this.entries.clear();
            this.adapter.notifyDataSetChanged();
            return;
        }
        // Any click other than the clear button comes from the exit button and closes the panel
        // through LogPanelManager.
        LogPanelManager.getInstance().close();
    }
}

/*
 * Shows a floating debug log overlay added straight to the window manager, full width and a
 * fraction of the screen tall. initView builds the buttons and the list, and initData, which needs
 * logList, then creates the entry list and adapter. initListener wires clear, exit, drag and copy.
 * show adds the window and registers for activity callbacks; hide undoes both. addLog appends
 * timestamped entries, capped at 200, and schedules a delayed scroll to the end through
 * ScrollHandler. The panel tracks its own activity: hidden when it stops, shown when it resumes,
 * removed when it is destroyed.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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

public final class LogPanel extends BaseRelativeLayout implements Application.ActivityLifecycleCallbacks {
    private TextView clearButton;
    private TextView dragButton;
    private TextView exitButton;
    /**
     * Package-private so DragListener and ScrollHandler can reach the list directly.
     */
    ListView logList;
    /**
     * Set only by show; DragListener, hide and the resume and stop callbacks all use it and need
     * show to have run.
     */
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * Set in initView to screenHeight / 2.5. It is used both as the window height and as the list
     * height.
     */
    private int panelHeight;
    /**
     * Shared with LogAdapter, CopyListener and ScrollHandler. Only addLog and the clear button
     * change it.
     */
    List<LogEntry> entries;
    private BaseAdapter adapter;
    /**
     * Drag state owned by DragListener: whether the slop has been passed, and the last raw touch
     * point.
     */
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
        this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Full width, panelHeight tall. Not focusable, so the app below keeps key input.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, this.panelHeight,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        // layoutParams.y is an offset from the top edge, which DragListener changes.
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.windowManager.addView(this, this.layoutParams);
        ((Activity) getContext()).getApplication().registerActivityLifecycleCallbacks(this);
    }

    public final void addLog(int level, String tag, String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        LogEntry logEntry = new LogEntry();
        logEntry.level = level;
        logEntry.tag = tag;
        logEntry.time = time;
        logEntry.message = message;
        this.entries.add(logEntry);
        // Adding the 201st entry drops the oldest, so the list never holds more than 200.
        if (this.entries.size() > 200) {
            this.entries.remove(0);
        }
        this.adapter.notifyDataSetChanged();
        // Cancelling the pending scroll before posting a new one means a burst of logs produces
        // one scroll, 500 ms after the last entry.
        this.scrollHandler.removeMessages(1);
        this.scrollHandler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    protected final void initView(Context context) {
        setBackgroundColor(-872415232);
        // Example: a screenHeight of 1920 gives a panelHeight of 768.
        this.panelHeight = (int) (screenHeight / 2.5d);
        this.clearButton = new TextView(context);
        // The id lets the list and the divider be placed BELOW the clear button.
        this.clearButton.setId(111);
        this.clearButton.setTextSize(14.0f);
        this.clearButton.setTextColor(-2481110);
        this.clearButton.setText("清除");
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(this.clearButton, clearParams);
        this.dragButton = new TextView(context);
        this.dragButton.setTextSize(14.0f);
        this.dragButton.setTextColor(Color.WHITE);
        this.dragButton.setText("拖动");
        RelativeLayout.LayoutParams dragParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dragParams.addRule(CENTER_HORIZONTAL);
        addView(this.dragButton, dragParams);
        this.exitButton = new TextView(context);
        this.exitButton.setTextSize(14.0f);
        this.exitButton.setTextColor(-2481110);
        this.exitButton.setText("退出");
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        exitParams.addRule(ALIGN_PARENT_RIGHT);
        addView(this.exitButton, exitParams);
        this.logList = new ListView(context);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.panelHeight);
        listParams.addRule(BELOW, this.clearButton.getId());
        addView(this.logList, listParams);
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0.5f));
        // The divider shares the list's anchor, so it lies across the list's top edge and is drawn
        // over it, being added later.
        dividerParams.addRule(BELOW, this.clearButton.getId());
        addView(divider, dividerParams);
    }

    public final void hide() {
        this.windowManager.removeView(this);
        ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    protected final void initData(Context context) {
        this.entries = new ArrayList<>();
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
        // Only this panel's own activity counts; other activities in the application are ignored.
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
            setVisibility(VISIBLE);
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
            // Hidden, so the overlay does not float over other activities while this one is
            // stopped.
            setVisibility(GONE);
            this.windowManager.updateViewLayout(this, this.layoutParams);
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the clear and exit buttons use this listener, so any view other than clear is the
        // exit button.
        if (view == this.clearButton) {
            this.entries.clear();
            this.adapter.notifyDataSetChanged();
            return;
        }
        LogPanelManager.getInstance().close();
    }
}

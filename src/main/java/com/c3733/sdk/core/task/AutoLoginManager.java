/*
 * Records a tap script. showOverlay covers the activity with a TouchTrackView in its own
 * application window and starts a fresh recording, the view appends each tap through addStep, and
 * hideOverlay removes the window. The singleton holds the one recording, so steps, startTime and
 * the overlay are shared by every caller of getInstance. showOverlay must run before any tap is
 * recorded, because its startTime is the base for the first step's delayBefore.
 */
package com.c3733.sdk.core.task;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.c3733.sdk.core.view.TouchTrackView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tap recorder: showOverlay lays a TouchTrackView over the game, which records each tap here
 * as a ScriptStep until its "停止" tap calls hideOverlay.
 */
public final class AutoLoginManager {
    private static AutoLoginManager instance;

    public int lastTick;

    private final List<ScriptStep> steps = new ArrayList<ScriptStep>();
    private long startTime;
    private WindowManager windowManager;
    private TouchTrackView overlay;

    public static synchronized AutoLoginManager getInstance() {
        if (instance == null) {
            instance = new AutoLoginManager();
        }
        return instance;
    }

    /**
     * Starts a new recording. The overlay gets a window of its own: the touches it passes on to
     * the activity would come back to it if it sat inside the activity's window.
     */
    public void showOverlay(Activity activity) {
        // Removing any earlier overlay first means a second showOverlay never leaves an old window
        // on screen.
        hideOverlay();
        this.steps.clear();
        this.lastTick = 0;
        this.startTime = System.currentTimeMillis();
        this.windowManager = activity.getWindowManager();
        this.overlay = new TouchTrackView(activity);
        // MATCH_PARENT on both axes covers the whole activity. FLAG_NOT_FOCUSABLE leaves key input
        // and focus with the game, and TRANSLUCENT lets the game show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        this.windowManager.addView(this.overlay, params);
    }

    public void hideOverlay() {
        // windowManager is always set whenever overlay is non-null, since showOverlay assigns it
        // before creating the view. A second call does nothing.
        if (this.overlay != null) {
            this.windowManager.removeView(this.overlay);
            this.overlay = null;
        }
    }

    public void addStep(ScriptStep step) {
        this.steps.add(step);
    }

    /**
     * The steps of the last recording, in order.
     */
    public List<ScriptStep> getSteps() {
        // The live list is returned, so the next showOverlay also empties what a caller is
        // holding.
        return this.steps;
    }

    public long getStartTime() {
        return this.startTime;
    }
}

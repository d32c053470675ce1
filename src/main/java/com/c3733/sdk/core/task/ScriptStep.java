/*
 * A plain mutable record of one tap with no logic of its own; one is created per tap and appended
 * to AutoLoginManager's list in recording order.
 */
package com.c3733.sdk.core.task;

import android.view.MotionEvent;

/**
 * One recorded tap of the tap recorder (TouchTrackView). x and y are -1 for the tap on "停止".
 */
public final class ScriptStep {
    public float x;
    public float y;
    public float endX;
    public float endY;
    public MotionEvent event;
    public int metaState;
    public float size;
    public int source;
    /**
     * Milliseconds the finger stayed down.
     */
    public long delayAfter;
    /**
     * Milliseconds since the previous tap, or since the recording started for the first one.
     */
    public long delayBefore;
    public boolean requireLogin;
}

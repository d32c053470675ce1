/*
 * Every public method funnels into log with a level and an optional tag. Each line always goes to
 * logcat. It also goes to the overlay only while showLog is set, and lines from other threads are
 * posted to the main looper first.
 */
package com.c3733.sdk.core.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * SDK log, written to android.util.Log under the tag "3733". While showLog is set, each line is
 * also handed to the log overlay (LogPanelManager), on the main thread.
 */
public final class Logger {

    private static final String TAG = "3733";

    /**
     * The "显示Log" switch of the debug screen.
     */
    public static boolean showLog;

    /**
     * When set, ten taps on the card logo no longer open the debug dialog (TapCounterListener).
     */
    public static boolean enabled;

    private Logger() {
    }

    public static void debug(String message) {
        // Without a tag the message is printed alone.
        log(Log.DEBUG, null, message);
    }

    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void info(String message) {
        log(Log.INFO, null, message);
    }

    public static void info(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void warn(String message) {
        log(Log.WARN, null, message);
    }

    public static void warn(String tag, String message) {
        log(Log.WARN, tag, message);
    }

    public static void error(Exception e) {
        // The whole stack trace becomes the message at ERROR level.
        log(Log.ERROR, null, Log.getStackTraceString(e));
    }

    /**
     * A tag given by the caller names the line; it is written before the message.
     */
    private static void log(final int level, String tag, final String message) {
        // warn("image", "not found: a.png") prints "image: not found: a.png" under the tag 3733.
        // String.valueOf prints a null message as "null".
        Log.println(level, TAG, tag == null ? String.valueOf(message) : tag + ": " + message);
        if (showLog) {
            // The overlay gets the caller's tag, or 3733 when none was given.
            final String panelTag = tag == null ? TAG : tag;
            // On the main thread the line is added at once; otherwise it is posted, so
            // LogPanelManager is only touched on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LogPanelManager.getInstance().addLog(level, panelTag, message);
            } else {
                // A new Handler per line. Posts from one thread run in the order they were made.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LogPanelManager.getInstance().addLog(level, panelTag, message);
                    }
                });
            }
        }
    }
}

/*
 * A lazily created singleton whose panel stays null until the first line arrives while a game
 * Activity exists. The panel is then reused for every line until close drops it. The opening flag
 * guards against a line logged while the panel is being built.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ui.account.LogPanel;

/**
 * Owns the log overlay. Logger hands it each line while Logger.showLog is on; the first line opens
 * a LogPanel on the current game Activity (Logger calls on the main thread). With no game Activity
 * a line is dropped.
 */
public final class LogPanelManager {
    /**
     * Created on the first getInstance call, which is synchronized.
     */
    private static LogPanelManager instance;

    private LogPanel panel;
    private boolean opening;

    public static synchronized LogPanelManager getInstance() {
        if (instance == null) {
            instance = new LogPanelManager();
        }
        return instance;
    }

    public void addLog(int level, String tag, String msg) {
        // The panel is null before the first line and again after close.
        if (this.panel == null) {
            Activity activity = GameSDK.defaultSDK().getActivityContext();
            // A line logged while the panel is being built is dropped instead of opening a second.
            if (activity == null || this.opening) {
                return;
            }
            // Set before construction, so any addLog reached from LogPanel's constructor or show
            // returns early instead of building a second panel.
            this.opening = true;
            try {
                LogPanel created = new LogPanel(activity);
                created.show();
                // Assigned only after show returns. If show throws, panel stays null and the
                // finally block clears opening, so the next line tries again.
                this.panel = created;
            } finally {
                this.opening = false;
            }
        }
        // Reached only with a panel in place.
        this.panel.addLog(level, tag, msg);
    }

    /**
     * The overlay's exit: hides and drops the panel and switches the overlay off until the log
     * switch is set again.
     */
    public void close() {
        // showLog is cleared first so Logger stops forwarding. A later addLog with the switch back
        // on builds a new panel.
        Logger.showLog = false;
        if (this.panel != null) {
            this.panel.hide();
            this.panel = null;
        }
    }
}

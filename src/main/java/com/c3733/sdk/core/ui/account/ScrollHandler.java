/*
 * Scrolls the log list smoothly to its end whenever a message arrives. LogPanel.addLog posts what
 * = 1, and the contents of the message are ignored.
 */
package com.c3733.sdk.core.ui.account;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    private LogPanel panel;

    ScrollHandler(LogPanel logPanel) {
        this.panel = logPanel;
    }

    @Override
    public final void handleMessage(Message message) {
        this.panel.logList.smoothScrollToPosition(this.panel.entries.size());
    }
}

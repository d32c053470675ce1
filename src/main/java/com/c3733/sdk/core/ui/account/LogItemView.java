/*
 * Draws one row of the log panel: time, tag and message stacked vertically in 12 sp text. bind
 * fills a possibly reused row from a LogEntry, so it must reset anything an earlier entry may have
 * changed.
 */
package com.c3733.sdk.core.ui.account;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LogItemView extends LinearLayout {
    private TextView timeView;
    private TextView tagView;
    private TextView messageView;

    public LogItemView(LogPanel logPanel, Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(0, LogPanel.toPx(logPanel, 5.0f), 0, LogPanel.toPx(logPanel, 5.0f));
        this.timeView = new TextView(context);
        this.timeView.setTextSize(12.0f);
        this.timeView.setTextColor(-2481110);
        addView(this.timeView);
        this.tagView = new TextView(context);
        this.tagView.setTextSize(12.0f);
        this.tagView.setTextColor(-16676613);
        addView(this.tagView);
        this.messageView = new TextView(context);
        this.messageView.setTextSize(12.0f);
        this.messageView.setTextColor(-14907365);
        addView(this.messageView);
    }

    public final void bind(LogEntry logEntry) {
        this.timeView.setText(logEntry.time);
        // A null tag hides the tag line. A non-null tag makes it visible again, which a reused row
        // needs after showing a null-tag entry.
        if (logEntry.tag == null) {
            this.tagView.setVisibility(GONE);
        } else {
            this.tagView.setText(logEntry.tag);
            this.tagView.setVisibility(VISIBLE);
        }
        this.messageView.setText(logEntry.message);
        // Levels 0 to 4 each set a message colour. Any other level keeps whatever colour the row
        // had last; for a fresh row that is the colour set in the constructor.
        switch (logEntry.level) {
            case 0:
                this.messageView.setTextColor(Color.WHITE);
                return;
            case 1:
                this.messageView.setTextColor(Color.CYAN);
                return;
            case 2:
                this.messageView.setTextColor(-14907365);
                return;
            case 3:
                this.messageView.setTextColor(-36352);
                return;
            case 4:
                this.messageView.setTextColor(-2481110);
                return;
            default:
                return;
        }
    }
}

/*
 * Feeds LogPanel.entries to the panel's ListView, one LogItemView per entry. It reads the list
 * live, so notifyDataSetChanged after a change is enough.
 */
package com.c3733.sdk.core.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class LogAdapter extends BaseAdapter {
    private LogPanel panel;

    LogAdapter(LogPanel logPanel) {
        this.panel = logPanel;
    }

    @Override
    public final int getCount() {
        return this.panel.entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The cast is valid because this adapter only ever creates LogItemView rows; a reused row
        // is rebound rather than rebuilt.
        LogItemView logItemView = convertView == null ? new LogItemView(this.panel, this.panel.getContext()) : (LogItemView) convertView;
        logItemView.bind(this.panel.entries.get(position));
        return logItemView;
    }
}

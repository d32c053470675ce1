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
    public final Object getItem(int i) {
        // getItem and getItemId are not used. getView reads panel.entries directly.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as-is. This adapter only ever creates LogItemView rows, so the
        // cast holds.
        LogItemView logItemView = view == null ? new LogItemView(this.panel, this.panel.getContext()) : (LogItemView) view;
        logItemView.bind((LogEntry) this.panel.entries.get(i));
        return logItemView;
    }
}

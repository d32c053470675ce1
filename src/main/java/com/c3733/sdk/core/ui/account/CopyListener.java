package com.c3733.sdk.core.ui.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.c3733.sdk.core.util.ToastUtils;

final class CopyListener implements AdapterView.OnItemLongClickListener {
    private LogPanel panel;

    CopyListener(LogPanel logPanel) {
        this.panel = logPanel;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        // Only the message is copied, not the time or tag.
        String str = ((LogEntry) this.panel.entries.get(i)).message;
        Context context = this.panel.getContext();
        String str2 = "Copied!!";
        // API 12 and above use the content ClipboardManager with ClipData. Older levels use the
        // text-only android.text.ClipboardManager.
        if (Build.VERSION.SDK_INT > 11) {
            ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("simple text", str));
        } else {
            ((android.text.ClipboardManager) context.getSystemService("clipboard")).setText(str);
        }
        ToastUtils.show(str2);
        return true;
    }
}

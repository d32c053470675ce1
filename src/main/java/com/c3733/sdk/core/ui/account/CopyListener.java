/*
 * Copies the message of a long-pressed log row to the clipboard and confirms with a toast.
 */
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
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        // position indexes panel.entries directly, the same list LogAdapter draws rows from, so
        // the copied text matches the pressed row.
        String message = this.panel.entries.get(position).message;
        Context context = this.panel.getContext();
        // Above Honeycomb the content ClipboardManager takes a labelled ClipData; otherwise the
        // older text clipboard receives the string.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("simple text", message));
        } else {
            ((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(message);
        }
        ToastUtils.show("Copied!!");
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}

/*
 * Wraps a plain Dialog that shows SDK content over the game. show attaches the content only when
 * it has no parent, shows the dialog and stretches its window to the screen. close dismisses it,
 * and the same FloatDialog can be shown again.
 */
package com.c3733.sdk.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-screen, untitled, transparent dialog over the game that shows one content view; the
 * content decides what a tap outside its card does.
 */
public final class FloatDialog {
    private final Dialog dialog;

    public FloatDialog(Context context) {
        this.dialog = BaseDialog.plain(new Dialog(context));
    }

    /**
     * 0 leaves the game undimmed, 1 dims it fully.
     */
    public void setDimAmount(int amount) {
        this.dialog.getWindow().setDimAmount(amount);
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dialog.setOnDismissListener(listener);
    }

    public void setKeyListener(DialogInterface.OnKeyListener listener) {
        this.dialog.setOnKeyListener(listener);
    }

    /**
     * The same content may be shown again after close().
     */
    public void show(View content) {
        if (content.getParent() == null) {
            // A view already attached to this dialog is not set again, since adding a view that
            // already has a parent throws.
            this.dialog.setContentView(content);
        }
        this.dialog.show();
        // Applied on every show, after the dialog is showing.
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void close() {
        this.dialog.dismiss();
    }
}

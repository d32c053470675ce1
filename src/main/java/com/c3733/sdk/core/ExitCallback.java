/*
 * Bind-phone prompt listener used by CoreApi.exit. Confirming and closing the prompt both lead to
 * the exit dialog, so the exit request goes ahead whatever the user picks.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.ui.floatview.dialog.BindPhoneListener;
import com.c3733.sdk.core.widget.dialog.PayResultHandler;
import com.c3733.sdk.listener.OnExitListener;

final class ExitCallback implements BindPhoneListener {
    private final Activity activity;
    private CoreApi coreApi;
    private final OnExitListener listener;

    ExitCallback(CoreApi coreApi, Activity activity, OnExitListener listener) {
        this.coreApi = coreApi;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onConfirm() {
        this.coreApi.showExitDialog(this.activity, this.listener);
    }

    @Override
    public final void onClose(PayResultHandler handler) {
        // Dismisses the prompt first, so it is closed before the exit dialog opens.
        handler.dismiss();
        this.coreApi.showExitDialog(this.activity, this.listener);
    }
}

/*
 * Main-thread side of CoreApi.showExitDialog, posted when exit is requested from another thread.
 * It creates the shared ExitDialog on first use, sets the caller's listener and shows the dialog,
 * the same steps as the direct path.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.widget.dialog.ExitDialog;
import com.c3733.sdk.listener.OnExitListener;

final class ExitRunnable implements Runnable {
    private final Activity activity;
    private CoreApi coreApi;
    private final OnExitListener listener;

    ExitRunnable(CoreApi coreApi, Activity activity, OnExitListener onExitListener) {
        this.coreApi = coreApi;
        this.activity = activity;
        this.listener = onExitListener;
    }

    @Override
    public final void run() {
        if (this.coreApi.exitDialog == null) {
            this.coreApi.exitDialog = new ExitDialog(this.activity);
        }
        this.coreApi.exitDialog.setExitListener(this.listener);
        this.coreApi.exitDialog.show();
    }
}

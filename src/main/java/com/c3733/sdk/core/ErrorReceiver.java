/*
 * Receives the sdk.action.crash broadcasts that CoreApi registers for, and shows the error_msg
 * extra in an ErrorDialog on CoreApi's current Activity. Broadcasts with an empty or missing
 * message are ignored.
 */
package com.c3733.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.core.widget.dialog.ErrorDialog;

final class ErrorReceiver extends BroadcastReceiver {
    private CoreApi coreApi;

    ErrorReceiver(CoreApi coreApi) {
        this.coreApi = coreApi;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String errorMsg = intent.getStringExtra("error_msg");
        if (!CoreUtils.isEmpty(errorMsg)) {
            new ErrorDialog(this.coreApi.currentActivity).setMessage(errorMsg).show();
        }
    }
}

/*
 * Runs the unbind request when the user confirms the warning dialog, using the phone and code
 * captured when the dialog opened, then dismisses the dialog.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.content.DialogInterface;

final class ConfirmUnbindListener implements DialogInterface.OnClickListener {
    private BindPhonePanel panel;
    private final String phone;
    private final String code;

    ConfirmUnbindListener(BindPhonePanel panel, String phone, String code) {
        this.panel = panel;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BindPhonePanel.unbind(panel, phone, code);
        dialog.dismiss();
    }
}

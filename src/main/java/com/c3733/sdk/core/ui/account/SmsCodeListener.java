/*
 * Receives countdown ticks for a PhoneBindDialog and posts each one, 300 milliseconds later, as a
 * CountdownTask on the send-code view, so the view is updated on its UI thread.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.task.CountdownListener;

final class SmsCodeListener implements CountdownListener {

    final PhoneBindDialog dialog;

    SmsCodeListener(PhoneBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTick(int seconds) {
        dialog.sendCodeView.postDelayed(new CountdownTask(this, seconds), 300);
    }

}

/*
 * Applies one countdown tick to the send-code button of the phone registration view, reached
 * through the listener's owner field. At zero it restores the clickable, default-text state;
 * otherwise it greys the button out and shows the seconds left.
 */
package com.c3733.sdk.core.ui.account;

import android.graphics.Color;

final class CodeCountdownTask implements Runnable {

    private PhoneRegisterStatusListener owner;
    private final int seconds;

    CodeCountdownTask(PhoneRegisterStatusListener owner, int seconds) {
        this.owner = owner;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        if (seconds == 0) {
            owner.owner.sendCodeView.setTextColor(0xFFFF6905);
            owner.owner.sendCodeView.setClickable(true);
            owner.owner.sendCodeView.setText("获取验证码");
        } else {
            owner.owner.sendCodeView.setTextColor(Color.GRAY);
            owner.owner.sendCodeView.setClickable(false);
            owner.owner.sendCodeView.setText(String.format("再次获取(%d)", seconds));
        }
    }
}

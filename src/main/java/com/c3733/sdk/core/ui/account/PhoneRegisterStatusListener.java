/*
 * Forwards each countdown tick from the session manager to the registration view's send-code
 * button.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.task.CountdownListener;

final class PhoneRegisterStatusListener implements CountdownListener {
    final PhoneRegisterView owner;

    PhoneRegisterStatusListener(PhoneRegisterView view) {
        owner = view;
    }

    @Override
    public final void onTick(int seconds) {
        // Each tick's update runs 300 ms later on the button's thread.
        owner.sendCodeView.postDelayed(new CodeCountdownTask(this, seconds), 300);
    }
}

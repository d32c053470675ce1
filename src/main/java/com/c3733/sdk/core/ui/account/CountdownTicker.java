/*
 * Receives countdown ticks and posts a ButtonCountdownUpdater onto the send-code button with a 300
 * ms delay, so every button change happens through the view's own message queue.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.task.CountdownListener;

final class CountdownTicker implements CountdownListener {

    final ResetPasswordView view;

    CountdownTicker(ResetPasswordView view) {
        this.view = view;
    }

    @Override
    public final void onTick(int remaining) {
        view.sendCodeButton.postDelayed(new ButtonCountdownUpdater(this, remaining), 300);
    }
}

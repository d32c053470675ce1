/*
 * Runs on the send-code button's thread and sets the button for one countdown value: at zero the
 * button is clickable again with its normal label; otherwise it is greyed, not clickable, and
 * shows the count, for example 42 becomes "再次获取(42)".
 */
package com.c3733.sdk.core.ui.account;

final class ButtonCountdownUpdater implements Runnable {

    private final int remaining;
    private CountdownTicker ticker;

    ButtonCountdownUpdater(CountdownTicker ticker, int remaining) {
        this.ticker = ticker;
        this.remaining = remaining;
    }

    @Override
    public final void run() {
        if (remaining == 0) {
            ticker.view.sendCodeButton.setTextColor(0xFFFF6905);
            ticker.view.sendCodeButton.setClickable(true);
            ticker.view.sendCodeButton.setText("获取验证码");
        } else {
            ticker.view.sendCodeButton.setTextColor(0xFF888888);
            ticker.view.sendCodeButton.setClickable(false);
            ticker.view.sendCodeButton.setText(String.format("再次获取(%d)", remaining));
        }
    }
}

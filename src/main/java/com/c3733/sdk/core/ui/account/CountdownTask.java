/*
 * Applies one countdown tick to the phone-bind dialog's send-code view. Zero restores the
 * clickable orange prompt; any other value greys the view out and shows the remaining seconds, so
 * 42 becomes 再次获取(42).
 */
package com.c3733.sdk.core.ui.account;

final class CountdownTask implements Runnable {

    private SmsCodeListener listener;
    private final int seconds;

    CountdownTask(SmsCodeListener listener, int seconds) {
        this.listener = listener;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        if (seconds == 0) {
            listener.dialog.sendCodeView.setTextColor(0xFFFF6905);
            listener.dialog.sendCodeView.setClickable(true);
            listener.dialog.sendCodeView.setText("获取验证码");
        } else {
            listener.dialog.sendCodeView.setTextColor(0xFF888888);
            listener.dialog.sendCodeView.setClickable(false);
            listener.dialog.sendCodeView.setText(String.format("再次获取(%d)", seconds));
        }
    }

}

/*
 * Applies one countdown tick to the panel's send-code button; it runs on the view's thread through
 * postDelayed.
 */
package com.c3733.sdk.core.ui.floatview.panel;

final class CountdownRunnable implements Runnable {
	private CountdownForwarder forwarder;
	private final int seconds;

	CountdownRunnable(CountdownForwarder forwarder, int seconds) {
		this.forwarder = forwarder;
		this.seconds = seconds;
	}

	@Override
	public final void run() {
		// Zero ends the countdown, leaving the button orange, enabled and with its plain label.
		// Any other value, for example 42, makes it grey and disabled with the label 获取验证码(42).
		if (seconds == 0) {
			forwarder.panel.sendCodeButton.setTextColor(0xFFFF6905);
			forwarder.panel.sendCodeButton.setEnabled(true);
			forwarder.panel.sendCodeButton.setText("获取验证码");
		} else {
			forwarder.panel.sendCodeButton.setTextColor(0xFF767475);
			forwarder.panel.sendCodeButton.setEnabled(false);
			forwarder.panel.sendCodeButton.setText("获取验证码(" + seconds + ")");
		}
	}
}

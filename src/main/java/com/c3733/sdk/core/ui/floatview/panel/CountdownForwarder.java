/*
 * Receives countdown ticks from SessionManager and posts each one to the send-code button after a
 * 300 ms delay, wrapped in a CountdownRunnable.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import com.c3733.sdk.core.task.CountdownListener;

final class CountdownForwarder implements CountdownListener {

	final BindPhonePanel panel;

	CountdownForwarder(BindPhonePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onTick(final int seconds) {
		panel.sendCodeButton.postDelayed(new CountdownRunnable(this, seconds), 300);
	}
}

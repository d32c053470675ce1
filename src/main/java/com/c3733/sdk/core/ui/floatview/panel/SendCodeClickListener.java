/*
 * Forwards clicks on the send-code button to BindPhonePanel.sendCode for its panel.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.view.View;

final class SendCodeClickListener implements View.OnClickListener {
	private BindPhonePanel panel;

	SendCodeClickListener(BindPhonePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		BindPhonePanel.sendCode(panel);
	}
}

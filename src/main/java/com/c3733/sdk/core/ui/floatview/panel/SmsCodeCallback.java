/*
 * Handles the reply to the SMS code request started in BindPhonePanel.sendCode. A failure or a
 * rejected reply puts the send-code button back to orange, enabled and plainly labelled, stops the
 * countdown and shows the error, so the user can retry at once.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ToastUtils;

final class SmsCodeCallback extends ApiCallback {
	private BindPhonePanel panel;

	SmsCodeCallback(BindPhonePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onFailure(int code, String message) {
		DialogUtil.dismissLoading();
		panel.sendCodeButton.setTextColor(0xFFFF6905);
		panel.sendCodeButton.setEnabled(true);
		panel.sendCodeButton.setText("获取验证码");
		SessionManager.getInstance().stopCountdown();
		panel.showError(message);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		DialogUtil.dismissLoading();
		if (!response.isSuccess()) {
			panel.sendCodeButton.setTextColor(0xFFFF6905);
			panel.sendCodeButton.setEnabled(true);
			panel.sendCodeButton.setText("获取验证码");
			panel.showError(response.getMessage());
			SessionManager.getInstance().stopCountdown();
		}
		// Runs on both branches, so the server message is shown as a toast after success and also
		// after a rejected reply.
		ToastUtils.show(response.getMessage());
	}
}

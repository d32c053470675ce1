/*
 * Handles the reply to an unbind request sent after the user confirmed. On success it stops the
 * SMS countdown and clears the session's mobile, so later panels and titles use bind mode. It then
 * shows a toast, refreshes account state and closes the panel. Otherwise it shows the error on the
 * panel.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ToastUtils;

final class UnbindCallback extends ApiCallback {
	private BindPhonePanel panel;

	UnbindCallback(BindPhonePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onFailure(int code, String message) {
		DialogUtil.dismissLoading();
		panel.showError(message);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		DialogUtil.dismissLoading();
		if (response.isSuccess()) {
			SessionManager.getInstance().stopCountdown();
			UserSession.getInstance().mobile = null;
			ToastUtils.show("解绑成功");
			BindPhonePanel.onBindingChanged();
			panel.close();
		} else {
			panel.showError(response.getMessage());
		}
	}
}

/*
 * Handles the reply to a change-password request for ChangePasswordPanel. Failures show the error
 * on the panel. On success the panel closes, a toast asks the user to log in again, and the
 * panel's owner logs out.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ToastUtils;

final class ChangePasswordCallback extends ApiCallback {
	private ChangePasswordPanel panel;

	ChangePasswordCallback(ChangePasswordPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onFailure(int code, String message) {
		DialogUtil.dismissLoading();
		panel.showError(message);
	}

	@Override
	public void onSuccess(ApiResponse resp) {
		DialogUtil.dismissLoading();
		if (resp.isSuccess()) {
			panel.close();
			ToastUtils.show("修改成功，请重新登录");
			panel.owner.logout();
		} else {
			panel.showError(resp.getMessage());
		}
	}
}

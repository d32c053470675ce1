/*
 * Handles the server reply to a bind request sent from BindPhonePanel.onConfirm. Both outcomes
 * first dismiss the loading dialog, and a failure or rejected reply shows the error on the panel.
 * Success stores the phone in the shared UserSession, marks a stored su account as bound, stops
 * the SMS countdown, refreshes account state, closes the panel and notifies its listener, if one
 * is set.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.AccountManager;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ToastUtils;

final class BindPhoneCallback extends ApiCallback {

	private BindPhonePanel panel;
	private final String phone;

	BindPhoneCallback(BindPhonePanel panel, String phone) {
		this.panel = panel;
		this.phone = phone;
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
			// Setting mobile makes any panel opened later start in unbind mode, since its
			// constructor and getTitle read this field.
			UserSession.getInstance().mobile = phone;
			ToastUtils.show("绑定成功");
			LoginAccount account = CoreApi.getUserInfo();
			if (account != null) {
				// Only for a su account, the stored account is marked bound and
				// saved.
				if (account.isSuAccount()) {
					account.isBinded = true;
					AccountManager.save(account);
				}
			}
			SessionManager.getInstance().stopCountdown();
			BindPhonePanel.onBindingChanged();
			panel.close();
			if (panel.listener != null) {
				panel.listener.onBindSuccess();
			}
		} else {
			panel.showError(response.getMessage());
		}
	}
}

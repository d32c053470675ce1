/*
 * Handles the reply to a one-key registration request, and dismisses the loading dialog on every
 * outcome. On a successful reply, field a becomes the RegisterPanel's username; a failed request,
 * a failed reply or an unreadable field shows an error on the panel instead.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;

final class OneKeyRegisterCallback extends ApiCallback {
	
	private RegisterPanel owner;
	
	OneKeyRegisterCallback(RegisterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(int statusCode, String message) {
		DialogUtil.dismissLoading();
		owner.showError(message);
	}
	
	@Override
	public final void onSuccess(ApiResponse response) {
		DialogUtil.dismissLoading();
		if (response.isSuccess()) {
			try {
				String username = response.getString("a");
				owner.usernameField.setText(username);
			} catch (Exception e) {
				Logger.error(e);
				owner.showError("数据异常");
			}
		} else {
			owner.showError(response.getMessage());
		}
	}

}

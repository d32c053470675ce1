/*
 * Handles the reply to a username registration. On success it builds a LoginAccount from reply
 * fields a, b and d plus the submitted name and password, unmasks the password field, and posts a
 * ScreenshotSaveTask that finishes registration through the host. A failed request, a failed reply
 * or an unreadable field shows an error on the RegisterPanel. The loading dialog is dismissed in
 * every case.
 */
package com.c3733.sdk.core.ui.account;

import android.util.Log;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;

final class UserRegisterCallback extends ApiCallback {
	
	final RegisterPanel owner;
	private final String username;
	private final String password;
	UserRegisterCallback(RegisterPanel owner, String username, String password) {
		this.owner = owner;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void onFailure(int statusCode, String message) {
		Log.i("3733", "user register failure：" + statusCode + "-" + message);
		DialogUtil.dismissLoading();
		owner.showError(message);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		DialogUtil.dismissLoading();
		if (response.isSuccess()) {
			try {
				final LoginAccount account = new LoginAccount();
				account.id = response.getString("a");
				account.alternatePassword = response.getString("b");
				account.remark = response.getString("d");
				account.game = CoreUtils.getGameName(owner.getContext());
				// A new registration starts unbound and is tagged with the game name taken from
				// the panel's context.
				account.isBinded = false;
				account.name = username;
				account.password = password;
				
				// The password mask is removed before the screenshot task is posted, so the saved
				// image can show the password.
				owner.passwordField.setTransformationMethod(null);
				owner.host.post(new ScreenshotSaveTask(this, account));
			} catch (Exception e) {
				Logger.error(e);
				owner.showError("数据异常");
			}
		} else {
			owner.showError(response.getMessage());
		}
	}
	
}

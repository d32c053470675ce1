/*
 * Runs after a successful registration. It tries to save a screenshot through the register panel's
 * host and shows a toast only when saving returns non-null. Either way, it then reports the new
 * account to the host with onRegistered.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ToastUtils;
import com.c3733.sdk.core.model.LoginAccount;

final class ScreenshotSaveTask implements Runnable {

	private UserRegisterCallback owner;
	private final LoginAccount info;

	ScreenshotSaveTask(UserRegisterCallback owner,
					   LoginAccount info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public final void run() {
		if (CoreUtils.saveScreenshot(owner.owner.host) != null) {
			ToastUtils.show("截图已保存至相册");
		}
		owner.owner.host.onRegistered(info);
	}

}

/*
 * Copies the logged-in user's xhId to the clipboard and shows a toast when DebugPanel's id text is
 * tapped.
 */
package com.c3733.sdk.core.view;

import android.view.View;

import com.c3733.sdk.core.util.ClipboardUtil;
import com.c3733.sdk.core.util.ToastUtils;
import com.c3733.sdk.core.model.AccountInfo;

final class IdCopyListener implements View.OnClickListener {

	/**
	 * Captured when DebugPanel builds its layout; a login made later is not seen, and null makes
	 * taps do nothing.
	 */
	private final AccountInfo info;
	private DebugPanel panel;

	IdCopyListener(DebugPanel layout, AccountInfo user) {
		this.panel = layout;
		info = user;
	}

	@Override
	public final void onClick(View view) {
		if (info != null) {
			ClipboardUtil.copy(panel.getContext(), info.xhId);
			ToastUtils.show("小号id已复制");
		}
	}
}

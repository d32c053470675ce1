/*
 * Dismisses the unbind warning dialog on cancel, sending no request and leaving the panel open.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.content.DialogInterface;

final class CancelUnbindListener implements DialogInterface.OnClickListener {
	CancelUnbindListener(BindPhonePanel panel) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

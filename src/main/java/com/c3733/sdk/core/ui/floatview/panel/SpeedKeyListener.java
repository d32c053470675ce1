/*
 * On the down event of the back key, dismisses the speed dialog and shows the tool float again,
 * consuming the event. The up event and all other keys pass through unhandled.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.c3733.sdk.core.ui.floatview.FloatWindow;

final class SpeedKeyListener implements DialogInterface.OnKeyListener {
	SpeedKeyListener(SpeedToolView toolView) {
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				dialog.dismiss();
				FloatWindow.showToolFloat();
				return true;
			}
		}
		return false;
	}
}

/*
 * Handles the two local broadcasts that FloatWindow.show registers for: tool-state shows or hides
 * the tool view, and hide-float hides the floating button as a user hide would.
 */
package com.c3733.sdk.core.ui.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class StateReceiver extends BroadcastReceiver {
	private FloatWindow owner;

	StateReceiver(FloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("action.3733sdk.tool.state".equals(intent.getAction())) {
			// A missing extra reads as false and hides the tool view.
			boolean visible = intent.getBooleanExtra("show_tool_float", false);
			if (owner.toolView != null)
				owner.toolView.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else if ("action.3733sdk.hide_float".equals(intent.getAction())) {
			// lastToggleTime is not stamped here, so ScreenToggleListener measures its 2-second
			// gap from the previous stamp.
			owner.hiddenByUser = true;
			owner.visible = false;
			owner.floatView.reset();
			try {
				owner.windowManager.removeView(owner.floatView);
			} catch (Exception ignored) { }
		}
	}

}

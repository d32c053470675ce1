/*
 * Ignores msg.what; any message docks the button to the nearer screen edge, using the same
 * midpoint rule as onTouchUp.
 */
package com.c3733.sdk.core.ui.floatview;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {
	private FloatWindow owner;

	TimeoutHandler(FloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Skipped once hide has nulled floatView, and for as long as a tip label exists.
		if (owner.floatView != null && owner.tipView == null) {
			boolean toLeft = owner.layoutParams.x < (owner.screenWidth - owner.floatView.getSize()) / 2;
			owner.floatView.dockToEdge(toLeft);
		}
	}

}

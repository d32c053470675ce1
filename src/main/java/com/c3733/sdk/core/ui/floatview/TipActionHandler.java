/*
 * Receives the outcome of the TipPopup shown when the button is dropped on the close zone. Hiding
 * the popup restores the button if it is still visible; dismissing it hides the button, stamps the
 * time for ScreenToggleListener, and removes the window 400 ms later.
 */
package com.c3733.sdk.core.ui.floatview;

import android.os.Handler;
import android.os.SystemClock;

import com.c3733.sdk.core.ui.floatview.panel.TipActionListener;
import com.c3733.sdk.utils.PreferenceHelper;

final class TipActionHandler implements TipActionListener {
	final FloatWindow owner;

	TipActionHandler(FloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void onTipHidden() {
		if (owner.visible)
			owner.floatView.restore();
	}

	@Override
	public final void onTipDismissed(boolean ignoreNext) {
		// When persisted, later close-zone clicks hide the button directly without showing the
		// popup.
		if (ignoreNext)
			PreferenceHelper.write(owner.activity, "sdk_config", "show_hide_float_tip", false);

		owner.hiddenByUser = true;
		owner.visible = false;
		owner.floatView.reset();
		// Starts the 2-second gap that ScreenToggleListener enforces before bringing the button
		// back.
		owner.lastToggleTime = SystemClock.elapsedRealtime();
		new Handler().postDelayed(new RemoveTipTask(this), 400);
	}

}

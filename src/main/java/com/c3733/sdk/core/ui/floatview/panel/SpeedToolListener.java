/*
 * Passes speeds picked on the seek bar to FeatureManager, but only when the bar reports enable and
 * the tool view's speedEnabled toggle is on.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import com.c3733.sdk.core.task.FeatureManager;
import com.c3733.sdk.core.view.SpeedChangeListener;

final class SpeedToolListener implements SpeedChangeListener {
	private SpeedToolView toolView;

	SpeedToolListener(SpeedToolView toolView) {
		this.toolView = toolView;
	}

	@Override
	public final void onSpeedChanged(boolean enable, int speed) {
		if (enable) {
			if (toolView.speedEnabled) {
				FeatureManager.getInstance().setSpeed(speed);
			}
		}
	}
}

/*
 * Saves DebugPanel's log checkbox to the "debug_show_log" preference and sets Logger.showLog at
 * the same moment, so logging changes without waiting for Save.
 */
package com.c3733.sdk.core.view;

import android.widget.CompoundButton;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.utils.PreferenceHelper;

final class LogToggleListener implements CompoundButton.OnCheckedChangeListener {

    LogToggleListener(DebugPanel layout) {
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean checked) {
		PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config",
				"debug_show_log", checked);
		Logger.showLog = checked;
	}
}

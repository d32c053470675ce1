/*
 * Dialog result listener for the daily activity notice. On a positive result it stores the given
 * day under sdk_config/activity_shown_date, so enterGame skips the notice until the stored day
 * differs.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.widget.dialog.OnDialogResultListener;
import com.c3733.sdk.utils.PreferenceHelper;

final class ActivityShownCallback implements OnDialogResultListener {
    private final String today;

    ActivityShownCallback(String today) {
        this.today = today;
    }

    @Override
    public final void onResult(boolean positive) {
        if (positive) {
            PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "activity_shown_date",
                    this.today);
        }
    }
}

/*
 * A long press on the logo shows a long toast when the base SDK version code is 4 or higher. It
 * returns true in both cases, so the press never turns into a click.
 */
package com.c3733.sdk.core.ui.account;

import android.view.View;

import com.c3733.sdk.core.util.ToastUtils;
import com.c3733.sdk.utils.SDKUtil;

final class VersionCheckListener implements View.OnLongClickListener {
    VersionCheckListener(BaseCardView baseCardView) {
    }

    @Override
    public final boolean onLongClick(View view) {
        if (SDKUtil.getBaseVersion().versionCode >= 4) {
            ToastUtils.showLong("已接入新版SDK");
        }
        return true;
    }
}

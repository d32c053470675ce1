/*
 * Counts taps on a card's logo using state kept on the BaseCardView itself.
 */
package com.c3733.sdk.core.ui.account;

import android.os.SystemClock;
import android.view.View;

import com.c3733.sdk.core.debug.dialog.DebugDialog;
import com.c3733.sdk.core.util.Logger;

final class TapCounterListener implements View.OnClickListener {
    private BaseCardView card;

    TapCounterListener(BaseCardView baseCardView) {
        this.card = baseCardView;
    }

    // Ten taps without a pause longer than five seconds open the debug dialog.
    @Override
    public final void onClick(View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // lastClickTime changes only on a reset, so the five seconds run from the first tap of a
        // series. Example: a reset at 0 ms and ten taps must all land by 5000 ms.
        if (elapsedRealtime - this.card.lastClickTime > 5000) {
            this.card.lastClickTime = elapsedRealtime;
            this.card.clickCount = 1;
            return;
        }
        this.card.clickCount = this.card.clickCount + 1;
        // The dialog opens only while Logger.enabled is false.
        if (this.card.clickCount >= 10 && !Logger.enabled) {
            new DebugDialog(this.card.getContext()).show();
        }
    }
}

/*
 * A fixed-size span that also paints its text orange, used for the link line at the end of the
 * panel's notice.
 */
package com.c3733.sdk.core.ui.account;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

final class HighlightSizeSpan extends AbsoluteSizeSpan {


    HighlightSizeSpan(AccountPanelView panel, int size) {
        super(size);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(0xFFFF6905);
    }
}

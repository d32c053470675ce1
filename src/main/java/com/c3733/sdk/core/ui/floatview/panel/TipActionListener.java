package com.c3733.sdk.core.ui.floatview.panel;

/**
 * Answer of the "hide the float button" popup.
 */
public interface TipActionListener {

    /**
     * The popup was cancelled; the button stays.
     */
    void onTipHidden();

    /**
     * The user chose to hide the button. ignoreNext is the "不再提示" box.
     */
    void onTipDismissed(boolean ignoreNext);
}

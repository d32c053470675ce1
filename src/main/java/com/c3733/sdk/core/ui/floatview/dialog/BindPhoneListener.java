package com.c3733.sdk.core.ui.floatview.dialog;

import com.c3733.sdk.core.widget.dialog.PayResultHandler;

/**
 * Outcome of the bind-phone dialog shown before pay and exit.
 */
public interface BindPhoneListener {

    /**
     * The phone was bound; the dialog has already been dismissed.
     */
    void onConfirm();

    /**
     * The player closed the dialog without binding; the listener dismisses it through handler.
     */
    void onClose(PayResultHandler handler);
}

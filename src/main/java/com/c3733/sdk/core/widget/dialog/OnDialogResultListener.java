/*
 * Receives one boolean from a two-button dialog when it closes.
 */
package com.c3733.sdk.core.widget.dialog;

public interface OnDialogResultListener {
    /**
     * @param positive true when the dialog's positive button closed it
     */
    void onResult(boolean positive);
}

/*
 * Exposes only dismiss, so a listener can close the dialog and do nothing more.
 */
package com.c3733.sdk.core.widget.dialog;

/**
 * The bind-phone dialog as its listener sees it: something to close.
 */
public interface PayResultHandler {
    void dismiss();
}

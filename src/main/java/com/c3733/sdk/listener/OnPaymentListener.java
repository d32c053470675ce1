/*
 * Tells the game how a payment ended: paid, failed with a message, or cancelled.
 */
package com.c3733.sdk.listener;

public interface OnPaymentListener {
    void paySuccess(PaymentInfo info);

    void payError(String msg);

    void payCancel();
}

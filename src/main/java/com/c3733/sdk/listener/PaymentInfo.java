/*
 * A mutable value passed to OnPaymentListener.paySuccess.
 */
package com.c3733.sdk.listener;

/**
 * What a successful payment reports to the game: the amount paid and the result message.
 */
public final class PaymentInfo {
    public double amount;
    public String msg;
}

/*
 * Process-wide discount state. CoreApi.init resets it, and startPayment passes every amount
 * through applyDiscount.
 */
package com.c3733.sdk.core;

public final class PayDiscount {
    private static final PayDiscount instance = new PayDiscount();
    public double discountRate;
    public String label;

    private PayDiscount() {
    }

    public static PayDiscount getInstance() {
        return instance;
    }

    // A configured value of at least 1.0 replaces the requested amount
    public final double applyDiscount(double amount) {
        // After reset the rate is 0, so 30.0 stays 30.0. With a rate of 6.0, 30.0 becomes 6.0.
        return !(this.discountRate < 1.0d) ? this.discountRate : amount;
    }

    public final void reset() {
        this.label = null;
        this.discountRate = 0.0d;
    }
}

/*
 * Posted by CoreApi.startPayment from non-main threads to open PaymentActivity on the main thread.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.ui.pay.PaymentActivity;

final class PaymentStartRunnable implements Runnable {
    private final Activity activity;

    PaymentStartRunnable(CoreApi coreApi, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CoreUtils.startActivity(this.activity, PaymentActivity.class);
    }
}

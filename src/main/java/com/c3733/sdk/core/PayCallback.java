/*
 * Bind-phone prompt listener used by CoreApi.pay for quick-registered accounts. Confirming the
 * prompt starts the payment with the saved activity, params and listener.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.ui.floatview.dialog.BindPhoneListener;
import com.c3733.sdk.core.widget.dialog.PayResultHandler;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;

final class PayCallback implements BindPhoneListener {
    private final Activity activity;
    private CoreApi coreApi;
    private final PayParams params;
    private final OnPaymentListener listener;

    PayCallback(CoreApi coreApi, Activity activity, PayParams params, OnPaymentListener listener) {
        this.coreApi = coreApi;
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final void onConfirm() {
        this.coreApi.startPayment(this.activity, this.params, this.listener);
    }

    @Override
    public final void onClose(PayResultHandler handler) {
        // Closing the prompt still starts the payment only when bindPhoneMode is 3; any other mode
        // reports a cancel, so mode 1 ends in payCancel. The prompt is dismissed in both cases.
        if (AccountConfig.getInstance().bindPhoneMode == 3) {
            this.coreApi.startPayment(this.activity, this.params, this.listener);
        } else {
            this.listener.payCancel();
        }
        handler.dismiss();
    }
}

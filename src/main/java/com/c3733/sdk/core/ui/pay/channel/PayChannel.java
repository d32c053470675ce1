/*
 * Base for payment channels. It holds the PaymentActivity and the shared PayParams and leaves pay
 * to subclasses. Its final helpers let a channel report failure or cancellation to CoreApi and
 * close the screen, or show a result dialog.
 */
package com.c3733.sdk.core.ui.pay.channel;

import android.app.Activity;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.ui.pay.dialog.PayDialog;
import com.c3733.sdk.params.PayParams;

public abstract class PayChannel {

	protected PaymentActivity activity;
	protected PayParams params;

	public PayChannel(PaymentActivity activity, PayParams params) {
		this.activity = activity;
		this.params = params;
	}

	protected final Activity getActivity() {
		return activity.getActivity();
	}

	protected final void payFail(String reason) {
		CoreApi.payError(reason);
		activity.close(false);
	}

	public abstract void pay();

	/**
	 * Only shows the message; unlike payFail and cancelPay, it neither reports to CoreApi nor
	 * closes the activity.
	 */
	protected final void showResultDialog(String msg) {
		PayDialog dialog = new PayDialog(activity);
		dialog.setMessage(msg);
		dialog.show();
	}

	protected final void cancelPay() {
		CoreApi.payCancel();
		activity.close(false);
	}
}

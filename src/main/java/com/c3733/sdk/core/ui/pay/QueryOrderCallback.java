/*
 * Receives the order-status reply requested when PaymentActivity closes. It turns that reply into
 * one paySuccess or payError report to CoreApi and finishes the activity on every path, including
 * network failure and malformed data.
 */
package com.c3733.sdk.core.ui.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONObject;

final class QueryOrderCallback extends ApiCallback {

	private PaymentActivity activity;

	QueryOrderCallback(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int code, String message) {
		DialogUtil.dismissLoading();
		activity.finish();
		CoreApi.payError("支付失败:" + message);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		DialogUtil.dismissLoading();
		if (response.isSuccess()) {
			try {
				JSONObject data = response.getJsonObject("a");
				// Any status value other than "2", including an unexpected one, is reported as a
				// failure.
				String state = data.getString("status");
				if ("2".equals(state)) {// 支付成功
					CoreApi.paySuccess("支付成功");
				} else {
					CoreApi.payError("支付失败");
				}

				activity.finish();
			} catch (Exception e) {
				activity.finish();
				Logger.error(e);
				CoreApi.payError("支付失败");
			}
		} else {
			activity.finish();
			CoreApi.payError(response.getMessage());
		}
	}
}

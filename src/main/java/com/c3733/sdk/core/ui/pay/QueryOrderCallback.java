package com.c3733.sdk.core.ui.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.network.ApiCallback;
import com.c3733.sdk.core.network.JsonResponse;
import com.c3733.sdk.core.util.InitFailureHandler;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONObject;

final class QueryOrderCallback extends ApiCallback {

	private PaymentActivity activity;

	QueryOrderCallback(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int code, String message) {
		InitFailureHandler.hideLoading();
		activity.finish();
		CoreApi.payError("支付失败:" + message);
	}

	@Override
	public final void onSuccess(JsonResponse response) {
		InitFailureHandler.hideLoading();
		if (response.isSuccess()) {
			try {
				JSONObject data = response.getJsonObject("a");
				String state = data.getString("status");
				if ("2".equals(state)) {// 支付成功
					CoreApi.paySuccess("支付成功");
				} else {
					CoreApi.payError("支付失败");
				}

				activity.finish();
			} catch (Exception e) {
				activity.finish();
				Logger.logException(e);
				CoreApi.payError("支付失败");
			}
		} else {
			activity.finish();
			CoreApi.payError(response.getMessage());
		}
	}
}

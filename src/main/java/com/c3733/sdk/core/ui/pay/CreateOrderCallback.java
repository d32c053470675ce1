package com.c3733.sdk.core.ui.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.NetUtils;
import com.c3733.sdk.core.network.ApiCallback;
import com.c3733.sdk.core.network.JsonResponse;
import com.c3733.sdk.core.util.InitFailureHandler;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;

final class CreateOrderCallback extends ApiCallback {

	private PaymentActivity activity;

	CreateOrderCallback(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int code, String message) {
		Logger.logInfo("create order failure:" + code + "-" + message);
		InitFailureHandler.hideLoading();
		ToastHelper.showToast(message);
		CoreApi.payError(message);
		activity.close(false);
	}

	@Override
	public final void onSuccess(JsonResponse response) {
		InitFailureHandler.hideLoading();

		if (response.isSuccess()) {
			try {
				activity.payParams.pay_id = response.getString("a");
				activity.payParams.order_id = response.getString("b");
				activity.payParams.pay_token = response.getString("c");
				String url = response.getString("url");
				String resultUrl = response.getString("resultUrl");
				activity.payCenterView.setResultUrl(resultUrl);

				if (NetUtils.isEmpty(url)) {
					activity.payCenterView.openDefault();
				} else {
					activity.payCenterView.openUrl(url);
				}
			} catch (Exception e) {
				Logger.logException(e);
				CoreApi.payError("数据异常");
				activity.close(false);
			}
		} else {
			ToastHelper.showToast(response.getMessage());
			CoreApi.payError(response.getMessage());
			activity.close(false);
		}
	}
}

/*
 * Handles the server reply to the order-creation request that PaymentActivity sends from onCreate.
 * On success it writes the returned identifiers into the activity's shared payParams and opens the
 * pay center view, either on the returned URL or on its default page. On any failure it reports a
 * pay error to CoreApi and calls close, which starts an order query.
 */
package com.c3733.sdk.core.ui.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtils;

final class CreateOrderCallback extends ApiCallback {

	private PaymentActivity activity;

	CreateOrderCallback(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int code, String message) {
		Logger.info("create order failure:" + code + "-" + message);
		DialogUtil.dismissLoading();
		ToastUtils.show(message);
		CoreApi.payError(message);
		activity.close(false);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		DialogUtil.dismissLoading();

		if (response.isSuccess()) {
			try {
				// Keys "a", "b" and "c" fill payParams so that later channel code sees them, for
				// example WechatChannel reading pay_token.
				activity.payParams.pay_id = response.getString("a");
				activity.payParams.order_id = response.getString("b");
				activity.payParams.pay_token = response.getString("c");
				String url = response.getString("url");
				String resultUrl = response.getString("resultUrl");
				// The result URL is set before either page opens, so the pay center view has it
				// whichever branch runs.
				activity.payCenterView.setResultUrl(resultUrl);

				// An empty url means the server supplied no page, so the built-in default view is
				// shown instead.
				if (CoreUtils.isEmpty(url)) {
					activity.payCenterView.openDefault();
				} else {
					activity.payCenterView.openUrl(url);
				}
			} catch (Exception e) {
				Logger.error(e);
				CoreApi.payError("数据异常");
				activity.close(false);
			}
		} else {
			ToastUtils.show(response.getMessage());
			CoreApi.payError(response.getMessage());
			activity.close(false);
		}
	}
}

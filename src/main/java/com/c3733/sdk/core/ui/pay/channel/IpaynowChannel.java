/*
 * Pays through the Ipaynow plugin in two steps. pay asks the server for signing data;
 * IpaynowSignCallback then builds and signs the request string and hands it to sendPayRequest. The
 * plugin later calls onIpaynowTransResult with the outcome, which is mapped onto the PayChannel
 * helpers: a result dialog, a cancel report, or a failure report that closes the screen.
 */
package com.c3733.sdk.core.ui.pay.channel;

import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.params.PayParams;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.utils.PreSignMessageUtil;

public final class IpaynowChannel extends PayChannel implements ReceivePayResult {

	/**
	 * IpaynowSignCallback fills this field by field before each request, reaching it through the
	 * channel.
	 */
	PreSignMessageUtil signer = new PreSignMessageUtil();

	public IpaynowChannel(PaymentActivity activity, PayParams params) {
		super(activity, params);

		// Overwrites pay_type on the shared params; the sign callback later copies it into
		// payChannelType.
		params.pay_type = "13";
		// The plugin is initialised at construction so it is ready before sendPayRequest runs.
		IpaynowPlugin.getInstance().init(activity.getActivity());
	}

	@Override
	public final void pay() {
		DialogUtil.showLoading(activity.getActivity());
		ApiRequests.getPaySign(params, new IpaynowSignCallback(this));
	}

	public final void sendPayRequest(String payInfo) {
		Logger.debug("ipaynow:wechat pay", payInfo);
		// Registers this channel as the receiver before paying, so the result comes back to
		// onIpaynowTransResult.
		IpaynowPlugin.getInstance().setCallResultReceiver(this).pay(payInfo);
	}

	@Override
	public final void onIpaynowTransResult(ResponseParams responseParams) {
		String respCode = responseParams.respCode;
		String errorCode = responseParams.errorCode;
		String respMsg = responseParams.respMsg;
		Logger.debug("ipaynow result", "code=" + respCode + ";msg=" + respMsg);
		if (respCode.equals("00")) { // 支付成功
			this.showResultDialog("支付成功");
		} else if (respCode.equals("02")) { // 用户取消支付
			this.cancelPay();
		} else if (respCode.equals("01")) { // 支付失败
			this.payFail("错误编码：" + errorCode + ";错误信息：" + respMsg);
		} else { // 03 及其他返回码
			this.payFail("未知错误");
		}
	}
}

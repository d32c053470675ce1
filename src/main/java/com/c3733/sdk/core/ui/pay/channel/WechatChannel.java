/*
 * Pays through WeChat. It parses the JSON the server placed in pay_token, copies its fields into a
 * WechatPayRequest and sends that through the WechatApi singleton, which is initialised when the
 * channel is built.
 */
package com.c3733.sdk.core.ui.pay.channel;

import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.params.PayParams;

import org.json.JSONObject;

public final class WechatChannel extends PayChannel {

	private String payParamsJson;

	private WechatApi api;

	public WechatChannel(PaymentActivity activity, PayParams params) {
		super(activity, params);

		// pay_token is read at construction, so CreateOrderCallback must already have stored the
		// server's value before the channel is created.
		payParamsJson = params.pay_token;

		api = WechatApi.getInstance();
		api.init(getActivity(), "YOUR_WECHAT_APP_ID");
	}

	@Override
	public final void pay() {

		try {
			JSONObject obj = new JSONObject(payParamsJson);

			WechatPayRequest req = new WechatPayRequest();
			req.appId = obj.getString("appid");
			req.partnerId = obj.getString("partnerid");
			req.prepayId = obj.getString("prepayid");
			req.nonceStr = obj.getString("noncestr");
			req.timeStamp = obj.getString("timestamp");
			req.packageValue = obj.getString("package");
			req.sign = obj.getString("sign");
			req.extData = "attch";

			api.sendReq(req);
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}

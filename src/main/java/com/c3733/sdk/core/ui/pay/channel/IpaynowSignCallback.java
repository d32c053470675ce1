/*
 * Takes the server's signing reply for an Ipaynow payment and turns it into the signed parameter
 * string the plugin expects. It fills the channel's PreSignMessageUtil from the order parameters,
 * builds the pre-sign message and appends an MD5 signature. The result goes to
 * IpaynowChannel.sendPayRequest. Failures only show a toast, and the payment screen stays open.
 */
package com.c3733.sdk.core.ui.pay.channel;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.network.PayNotifyUrls;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class IpaynowSignCallback extends ApiCallback {

	private IpaynowChannel channel;

	IpaynowSignCallback(IpaynowChannel channel) {
		this.channel = channel;
	}

	@Override
	public final void onFailure(int code, String message) {
		ToastUtils.show("请求失败");
		DialogUtil.dismissLoading();
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		DialogUtil.dismissLoading();
		if (response.isSuccess()) {
			try {
				// Value "b" feeds only the signature step below and is never placed in the request
				// string itself.
				String payInfo = response.getString("b");

				channel.signer.appId = "YOUR_IPAYNOW_APP_ID";
				channel.signer.payChannelType = channel.params.pay_type;
				channel.signer.mhtOrderNo = channel.params.order_id;// 订单号
				channel.signer.mhtCharset = "UTF-8";
				channel.signer.mhtCurrencyType = "156";
				// 交易金额，单位分
				channel.signer.mhtOrderAmt = Integer.toString((int) Math.round(channel.params.amount * 100.0));
				channel.signer.mhtOrderDetail = channel.params.productdesc;// 商品详情
				channel.signer.mhtOrderName = channel.params.productname;// 商品名称
				// The start time comes from the device clock in a 14-digit year-to-second form.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
				channel.signer.mhtOrderStartTime = dateFormat.format(new Date());
				// 订单超时时间，单位秒
				channel.signer.mhtOrderTimeOut = "3600";
				channel.signer.mhtOrderType = "01";
				channel.signer.mhtReserved = channel.params.attach;
				channel.signer.notifyUrl = PayNotifyUrls.notifyUrl;

				String preSignStr = channel.signer.generatePreSignMessage();

				Logger.info("ipaynow preSignStr", preSignStr);

				// The signature is the MD5 of the pre-sign string, joined by "&" to the MD5 of the
				// server value, so it depends on both inputs.
				String sign = CoreUtils.md5(preSignStr + "&" + CoreUtils.md5(payInfo));

				// The final string is the pre-sign message followed by the signature and its type,
				// in that order.
				String signParams = preSignStr + "&mhtSignature=" + sign + "&mhtSignType=" + "MD5";

				channel.sendPayRequest(signParams);
			} catch (Exception e) {
				Logger.error(e);
				ToastUtils.show("数据异常");
			}

		} else {
			ToastUtils.show(response.getMessage());
		}
	}
}

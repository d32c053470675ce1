/*
 * Plain holder for WeChat pay fields. toPayReq copies them by reflection into an SDK PayReq
 * instance from the "wechat_pay" loader, so the SDK class never has to be on the compile
 * classpath.
 */
package com.c3733.sdk.core.ui.pay.channel;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.utils.DexLoader;

public final class WechatPayRequest {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	public final Object toPayReq() {
		Object result = null;
		try {
			Class<?> PayReq = DexLoader.getInstance().loadClass("wechat_pay", "com.tencent.mm.opensdk.modelpay.PayReq");
			// Relies on a public no-argument constructor; each field is then set by its public
			// name, which must match the names declared here.
			result = PayReq.newInstance();

			PayReq.getField("appId").set(result, appId);
			PayReq.getField("partnerId").set(result, partnerId);
			PayReq.getField("prepayId").set(result, prepayId);
			PayReq.getField("nonceStr").set(result, nonceStr);
			PayReq.getField("timeStamp").set(result, timeStamp);
			PayReq.getField("packageValue").set(result, packageValue);
			PayReq.getField("sign").set(result, sign);
			PayReq.getField("extData").set(result, extData);
		} catch (Exception e) {
			Logger.error(e);
		}

		return result;
	}

}

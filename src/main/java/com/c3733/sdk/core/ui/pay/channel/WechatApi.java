/*
 * Lazily created singleton that drives the WeChat open SDK without compiling against it. init
 * copies the bundled jar into the DexLoader libs directory if it is absent, registers it under the
 * "wechat_pay" loader, and creates the API object through reflection. sendReq later looks up the
 * interface and request classes in that same loader and invokes sendReq on the stored object. init
 * must run before sendReq; otherwise the request is only logged and dropped.
 */
package com.c3733.sdk.core.ui.pay.channel;

import android.content.Context;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ResourceReader;
import com.c3733.sdk.utils.DexLoader;

import java.io.File;
import java.lang.reflect.Method;

public final class WechatApi {

	private static WechatApi instance;

	/**
	 * Holds the reflectively created API object; it stays null if loading or creation failed.
	 */
	private Object api;

	private WechatApi() {
	}

	public static WechatApi getInstance() {
		if (instance == null) {
			instance = new WechatApi();
		}

		return instance;
	}

	private static String getJarPath(Context context) {
		return DexLoader.getLibsDir(context) + File.separator + "wechat_pay.jar";
	}

	public final void init(Context context, String appid) {
		String jarPath = getJarPath(context);
		// The copy happens only when the target is missing; an existing file is reused as it is.
		if (!new File(jarPath).exists()) {
			ResourceReader.copyResource("/com/c3733/sdk/core/resource/jars/wechat_pay.jar", jarPath);
		}

		// Only the first successful init creates the API, so a later call with a different appid
		// keeps the first object.
		if (api == null) {
			DexLoader.getInstance().addLoader("wechat_pay", getJarPath(context));

			try {
				// 通过反射调用动态加载的微信 SDK
				@SuppressWarnings("rawtypes")
				Class WXAPIFactory = DexLoader.getInstance().loadClass("wechat_pay", "com.tencent.mm.opensdk.openapi.WXAPIFactory");
				Method createWXAPI = WXAPIFactory.getMethod("createWXAPI", Context.class, String.class);
				// createWXAPI is static, so the receiver passed to invoke is null.
				api = createWXAPI.invoke(null, context, appid);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public final void sendReq(WechatPayRequest req) {
		if (req == null) {
			Logger.warn("PayReq cannot be null");
			return;
		}

		if (api != null) {
			try {
				@SuppressWarnings("rawtypes")
				Class IWXAPI = DexLoader.getInstance().loadClass("wechat_pay", "com.tencent.mm.opensdk.openapi.IWXAPI");
				@SuppressWarnings("rawtypes")
				Class BaseReq = DexLoader.getInstance().loadClass("wechat_pay", "com.tencent.mm.opensdk.modelbase.BaseReq");

				Method sendReq = IWXAPI.getMethod("sendReq", BaseReq);
				sendReq.invoke(api, req.toPayReq());

			} catch (Exception e) {
				Logger.error(e);
			}
		} else {
			Logger.warn("sendReq", "api is null");
		}
	}
}

/* Plain stand-in for the third-party WeChat pay SDK (billing SDK): the API it makes only records each
 * request; nothing is paid and no result is reported. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private static BaseReq lastRequest;

    private WXAPIFactory() {
    }

    /**
     * context and appId are ignored here, unlike the WeChat SDK, which binds the API it returns to
     * that app id.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public void sendReq(BaseReq req) {
                lastRequest = req;
            }
        };
    }

    /**
     * For tests: the last request handed to sendReq, or null.
     */
    public static BaseReq lastRequest() {
        return lastRequest;
    }
}

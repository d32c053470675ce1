// Plain stand-in for the third-party WeChat pay SDK (billing SDK): a pay request.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * There is no checkArgs or getType here, unlike the WeChat SDK's PayReq.
 */
public final class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}

// Plain stand-in for the third-party WeChat pay SDK (billing SDK): the API object.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /**
     * sendReq returns void here, while the WeChat SDK's sendReq returns a boolean.
     */
    void sendReq(BaseReq req);
}

/*
 * Handles the network init reply started by CoreApi.init; both outcomes clear initing. Failure
 * marks init ready without a login replay and reports the error. Success is reported at once only
 * when no InitTask is running; otherwise InitReadyListener reports it later.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.utils.SDKUtil;

final class InitCallback extends ApiCallback {
    private CoreApi coreApi;

    InitCallback(CoreApi coreApi) {
        this.coreApi = coreApi;
    }

    @Override
    public final void onFailure(int errCode, String errMsg) {
        this.coreApi.initing = false;
        this.coreApi.initFailure();
        SDKUtil.initFailure(errMsg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        this.coreApi.initing = false;
        this.coreApi.initSucceeded = true;
        if (!this.coreApi.initTaskRunning) {
            SDKUtil.initSuccess();
        }
    }
}

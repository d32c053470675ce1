/*
 * Called when the InitTask ends. It clears initTaskRunning and reports success only if the network
 * init already succeeded; otherwise InitCallback reports it when the reply arrives.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.widget.InitListener;
import com.c3733.sdk.utils.SDKUtil;

final class InitReadyListener implements InitListener {
    private CoreApi coreApi;

    InitReadyListener(CoreApi coreApi) {
        this.coreApi = coreApi;
    }

    @Override
    public final void onFinish() {
        this.coreApi.initTaskRunning = false;
        if (this.coreApi.initSucceeded) {
            SDKUtil.initSuccess();
        }
    }
}

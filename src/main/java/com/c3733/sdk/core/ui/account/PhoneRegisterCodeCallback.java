/*
 * Reports the outcome of PhoneRegisterView's code request. A transport failure puts a fixed error
 * in the view, and a rejected reply puts the server's message there; both end the shared
 * SessionManager countdown. An accepted reply only shows a toast.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.util.ToastUtils;

/**
 * Handles the result of the SMS code request started from PhoneRegisterView.
 */
final class PhoneRegisterCodeCallback extends ApiCallback {

    private PhoneRegisterView owner;

    PhoneRegisterCodeCallback(PhoneRegisterView view) {
        owner = view;
    }

    @Override
    public final void onFailure(int status, String message) {
        owner.showError("验证码发送失败");
        // Stops the countdown started before the request so the user can ask for a code again
        // right away.
        SessionManager.getInstance().stopCountdown();
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // A delivered response can still be a server-side failure. Only in that case is the
        // countdown stopped and the message shown.
        if (response.isSuccess()) {
            ToastUtils.show(response.getMessage());
        } else {
            owner.showError(response.getMessage());
            SessionManager.getInstance().stopCountdown();
        }
    }
}

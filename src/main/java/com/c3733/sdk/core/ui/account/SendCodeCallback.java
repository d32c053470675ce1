/*
 * Handles the reply to a send-code request in the password reset view. A transport failure or an
 * unsuccessful reply turns the button orange and enabled again, stops the shared countdown,
 * reports onRequestFailed to the owner and toasts the message. A successful reply only toasts its
 * message.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ToastUtils;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.task.SessionManager;

final class SendCodeCallback extends ApiCallback {

    private ResetPasswordView view;

    SendCodeCallback(ResetPasswordView view) {
        this.view = view;
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.dismissLoading();
        view.sendCodeButton.setTextColor(0xFFFF6905);
        view.sendCodeButton.setEnabled(true);
        view.sendCodeButton.setText("获取验证码");
        // The countdown is stopped so no later tick greys the button again.
        SessionManager.getInstance().stopCountdown();
        view.owner.onRequestFailed();
        ToastUtils.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        DialogUtil.dismissLoading();
        if (!response.isSuccess()) {
            view.sendCodeButton.setTextColor(0xFFFF6905);
            view.sendCodeButton.setEnabled(true);
            view.owner.onRequestFailed();
            ToastUtils.show(response.getMessage());
            SessionManager.getInstance().stopCountdown();
        } else {
            ToastUtils.show(response.getMessage());
        }
    }
}

/*
 * Runs when a PhoneBindDialog send-code request returns, and every path closes the loading
 * indicator. Either kind of failure turns the dialog's send button back on, resets its controller
 * and stops the shared countdown. Success leaves the countdown running and only shows the server
 * message.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ToastUtils;

/**
 * Handles the reply to a send-code request from a PhoneBindDialog. A network failure or a rejected
 * reply re-enables the send button and cancels SessionManager, so the user can request a code
 * again.
 */
final class PhoneBindCodeCallback extends ApiCallback {
    private PhoneBindDialog dialog;

    PhoneBindCodeCallback(PhoneBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.dismissLoading();
        // The button is restored to its usable look and label before stopCountdown, whose final 0
        // tick goes to whatever listener is attached at that moment.
        this.dialog.sendCodeView.setTextColor(-38651);
        this.dialog.sendCodeView.setEnabled(true);
        this.dialog.sendCodeView.setText("获取验证码");
        SessionManager.getInstance().stopCountdown();
        this.dialog.controller.resetState();
        ToastUtils.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        DialogUtil.dismissLoading();
        if (!apiResponse.isSuccess()) {
            this.dialog.sendCodeView.setTextColor(-38651);
            this.dialog.sendCodeView.setEnabled(true);
            this.dialog.controller.resetState();
            ToastUtils.show(apiResponse.getMessage());
            SessionManager.getInstance().stopCountdown();
        } else {
            // On success the button stays disabled and only the server message is shown.
            ToastUtils.show(apiResponse.getMessage());
        }
    }
}

package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ToastUtil2;

/**
 * Handles the reply to a send-code request from a PhoneBindDialog. A network failure or a rejected
 * reply re-enables the send button and cancels SessionManager, so the user can request a code
 * again.
 */
final class SendCodeCallback2 extends ApiCallback {
    private PhoneBindDialog dialog;

    SendCodeCallback2(PhoneBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(int i, String str) {
        DialogUtil.dismissLoading();
        this.dialog.sendCodeView.setTextColor(-38651);
        this.dialog.sendCodeView.setEnabled(true);
        this.dialog.sendCodeView.setText("获取验证码");
        SessionManager.getInstance().stopCountdown();
        this.dialog.controller.resetState();
        ToastUtil2.show(str);
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        DialogUtil.dismissLoading();
        if (!apiResponse.isSuccess()) {
            this.dialog.sendCodeView.setTextColor(-38651);
            this.dialog.sendCodeView.setEnabled(true);
            this.dialog.controller.resetState();
            ToastUtil2.show(apiResponse.getMessage());
            SessionManager.getInstance().stopCountdown();
        } else {
            // On success the button stays disabled and only the server message is shown.
            ToastUtil2.show(apiResponse.getMessage());
        }
    }
}

/*
 * Handles the password-reset reply. Every reply hides the loading dialog; a success clears the
 * three inputs, stops the countdown and calls onPasswordReset, while any failure calls
 * onRequestFailed.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ToastUtils;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.task.SessionManager;

final class VerifyCallback extends ApiCallback {

    private ResetPasswordView view;

    VerifyCallback(ResetPasswordView view) {
        this.view = view;
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.dismissLoading();
        view.owner.onRequestFailed();
        ToastUtils.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        DialogUtil.dismissLoading();
        ToastUtils.show(response.getMessage());
        if (response.isSuccess()) {
            // The fields are cleared only on success, so a failed attempt keeps the user's input
            // for a retry.
            view.phoneInput.setText("");
            view.codeInput.setText("");
            view.passwordInput.setText("");
            SessionManager.getInstance().stopCountdown();
            view.owner.onPasswordReset();
        } else {
            view.owner.onRequestFailed();
        }
    }
}

/*
 * Handles the server reply to a phone-binding request made from PhoneBindDialog. Both callbacks
 * dismiss the loading indicator first. A failed call, or a response that reports failure, resets
 * the dialog's controller and shows the message. Success stores the phone on the session, stops
 * the session countdown, toasts and closes the dialog.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.util.AccountManager;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ToastUtils;

final class BindAccountCallback extends ApiCallback {
    private PhoneBindDialog dialog;
    /**
     * Number sent in the request; it is copied into the session only once the server reports
     * success.
     */
    private final String bindAccount;

    BindAccountCallback(PhoneBindDialog dialog, String phone) {
        this.dialog = dialog;
        this.bindAccount = phone;
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.dismissLoading();
        this.dialog.controller.resetState();
        ToastUtils.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        DialogUtil.dismissLoading();
        // A delivered response can still report failure, so isSuccess, not onSuccess alone, picks
        // the path.
        if (apiResponse.isSuccess()) {
            UserSession.getInstance().mobile = this.bindAccount;
            LoginAccount userInfo = CoreApi.getUserInfo();
            // Only an account whose isSuAccount() is true is marked bound, and that account is
            // saved again.
            if (userInfo != null && userInfo.isSuAccount()) {
                userInfo.isBinded = true;
                AccountManager.save(userInfo);
            }
            SessionManager.getInstance().stopCountdown();
            ToastUtils.show("绑定成功");
            this.dialog.controller.close();
            return;
        }
        this.dialog.controller.resetState();
        ToastUtils.show(apiResponse.getMessage());
    }
}

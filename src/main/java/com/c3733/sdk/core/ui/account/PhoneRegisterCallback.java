/*
 * Handles the phone registration reply. It closes the loading dialog in every outcome. On success
 * it builds a LoginAccount for the host's onLoginSuccess and then stops the SMS countdown.
 * Failures, rejected replies and parse errors each show an error on the view.
 */
package com.c3733.sdk.core.ui.account;

import android.util.Log;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.task.SessionManager;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.Logger;

final class PhoneRegisterCallback extends ApiCallback {

    private PhoneRegisterView owner;
    private final String phone, password;

    PhoneRegisterCallback(PhoneRegisterView view, String phone, String pwd) {
        owner = view;
        this.phone = phone;
        password = pwd;
    }

    @Override
    public final void onFailure(int status, String message) {
        // The status and server message are only logged; the user sees a fixed message.
        Log.i("GameSdk", "phone register failure：" + status + "-" + message);
        DialogUtil.dismissLoading();
        owner.showError("注册失败");
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        DialogUtil.dismissLoading();
        if (response.isSuccess()) {
            try {
                LoginAccount account = new LoginAccount();
                // Id, alternate password and remark come from response keys a, b and d; name and
                // password are the values the user typed, not server data.
                account.id = response.getString("a");
                account.alternatePassword = response.getString("b");
                account.remark = response.getString("d");
                account.game = CoreUtils.getGameName(owner.getContext());
                account.isBinded = true;
                account.name = phone;
                account.password = password;
                owner.passwordInput.setTransformationMethod(null);
                owner.host.onLoginSuccess(account);
                // A throw above skips this line, which leaves the countdown running.
                SessionManager.getInstance().stopCountdown();
            } catch (Exception e) {
                Logger.error(e);
                owner.showError("数据异常");
            }
        } else owner.showError(response.getMessage());
    }
}

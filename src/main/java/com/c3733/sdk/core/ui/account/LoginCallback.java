/*
 * Turns the reply to a password login request into either an error on the owning PasswordLoginView
 * or a LoginAccount handed to that view's host.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.net.ApiResponse;

import org.json.JSONException;

final class LoginCallback extends com.c3733.sdk.core.net.ApiCallback {
    /**
     * 父容器
     */
    private PasswordLoginView owner;
    /**
     * 用户名和密码
     */
    private final String username, password;

    LoginCallback(PasswordLoginView passwordLoginView, String username, String password) {
        owner = passwordLoginView;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onFailure(final int code, final String message) {
        // The loading dialog opened before the request is closed on every path, failure and
        // success alike.
        DialogUtil.dismissLoading();
        owner.showError(message);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        DialogUtil.dismissLoading();
        // A delivered response may still report a rejected login, and its message is then shown as
        // the error.
        if (response.isSuccess()) {
            try {
                LoginAccount account = new LoginAccount();
                // Any missing or mistyped field throws JSONException, so the host never gets a
                // partly filled account.
                account.id = response.getString("a");
                account.alternatePassword = response.getString("b");
                account.isBinded = response.getInt("c") == 1;
                account.remark = response.getString("d");
                account.certInfo = response.getString("birthday");
                // Name and password are the values the user typed, kept from the constructor
                // rather than read from the response.
                account.name = this.username;
                account.password = this.password;
                account.game = CoreUtils.getGameName(owner.getContext());
                owner.host.onLoginSuccess(account);
            } catch (JSONException e) {
                e.printStackTrace();
                owner.showError("数据异常");
            }
        } else {
            owner.showError(response.getMessage());
        }
    }

}

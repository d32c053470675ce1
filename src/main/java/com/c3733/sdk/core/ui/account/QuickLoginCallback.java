/*
 * Handles the quick-login reply for a QuickLoginView, reading and writing that view's
 * package-visible state. A reply is acted on only while the view's cancelled flag is false. A
 * successful reply fills the view's userInfo and passes it to the listener. Failures, rejected
 * replies and parse errors show a toast, cancel the view and report onQuickLoginFailed.
 */
package com.c3733.sdk.core.ui.account;

import org.json.JSONException;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtils;

final class QuickLoginCallback extends ApiCallback {

    private QuickLoginView owner;

    QuickLoginCallback(QuickLoginView view) {
        owner = view;
    }

    @Override
    public final void onFailure(int status, String message) {
        // As with a success, a failure arriving after cancelLogin is dropped.
        DialogUtil.dismissLoading();
        if (!owner.cancelled) {
            ToastUtils.show(message);
            owner.cancelLogin();
            owner.listener.onQuickLoginFailed();
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (!owner.cancelled)
            if (response.isSuccess())
                try {
                    owner.userInfo.id = response.getString("a");
                    owner.userInfo.alternatePassword = response.getString("b");
                    // A value of 1 under key c marks the account as bound; any other value means
                    // unbound.
                    owner.userInfo.isBinded = response.getInt("c") == 1;
                    owner.userInfo.remark = response.getString("d");
                    owner.userInfo.certInfo = response.getString("birthday");
                    owner.userInfo.game = CoreUtils.getGameName(owner.getContext());

                    owner.listener.onLoginSuccess(owner.userInfo);
                } catch (JSONException e) {
                    Logger.error(e);
                    ToastUtils.show("数据异常");
                    // cancelLogin runs first, so the listener hears onQuickLoginCancelled before
                    // onQuickLoginFailed.
                    owner.cancelLogin();
                    owner.listener.onQuickLoginFailed();
                }
            else {
                ToastUtils.show(response.getMessage());
                owner.cancelLogin();
                owner.listener.onQuickLoginFailed();
            }
    }
}

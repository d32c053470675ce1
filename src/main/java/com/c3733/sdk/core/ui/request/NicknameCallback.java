/*
 * Handles the reply to a sub-account creation request from EditNicknameDialog. On failure or
 * success it clears the loading indicator, shows the error or server message, and closes the
 * dialog.
 */
package com.c3733.sdk.core.ui.request;

import android.text.TextUtils;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ToastUtils;

final class NicknameCallback extends ApiCallback {

    private EditNicknameDialog dialog;

    NicknameCallback(EditNicknameDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onFailure(int code, String error) {
        DialogUtil.dismissLoading();
        dialog.dismiss();
        ToastUtils.show(error);
    }

    @Override public void onSuccess(ApiResponse response) {
        String message;
        DialogUtil.dismissLoading();
        // Only a successful reply with a callback set triggers loadNumbers; an empty message shows
        // no toast.
        if (response.isSuccess() && dialog.callback != null) {
            dialog.callback.loadNumbers();
        }
        message = response.getMessage();
        if (!TextUtils.isEmpty(message)) ToastUtils.show(message);
        dialog.dismiss();
    }
}

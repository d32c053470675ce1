/*
 * Handles the reply for EditNicknameDialog. It reloads the number list through the dialog's
 * callback when the reply succeeds and a callback is set, then closes the dialog in every case.
 */
package com.c3733.sdk.core.ui.request;

import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.ToastUtils;

final class ResponseHandler extends ApiCallback {

    private EditNicknameDialog owner;

    ResponseHandler(EditNicknameDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.dismissLoading();
        owner.close();
        ToastUtils.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        DialogUtil.dismissLoading();
        if (response.isSuccess() && owner.callback != null) {
            owner.callback.loadNumbers();
        }

        String message = response.getMessage();
        // The dialog gets the first chance at the message; the message is toasted only when
        // handleResponseMessage returns false.
        if (!EditNicknameDialog.handleResponseMessage(owner, message)) {
            ToastUtils.show(message);
        }
        owner.close();
    }
}

/*
 * Handles the reply to a create-small-number request. In every case it hides the loading dialog
 * and closes the confirm dialog; on a successful reply it also reloads the number list.
 */
package com.c3733.sdk.core.ui.account;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.ToastUtils;

final class CreateNumberCallback extends ApiCallback {

    private final DialogInterface dialog;
    private CreateNumberClickListener owner;

    CreateNumberCallback(CreateNumberClickListener owner, DialogInterface dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.dismissLoading();
        dialog.dismiss();
        ToastUtils.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        DialogUtil.dismissLoading();
        // The list is reloaded only when the server reports success, but any non-empty message is
        // toasted either way.
        if (response.isSuccess()) {
            owner.owner.loadNumbers();
        }

        String message = response.getMessage();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
        dialog.dismiss();
    }
}

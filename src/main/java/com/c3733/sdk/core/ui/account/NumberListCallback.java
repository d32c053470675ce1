/*
 * Turns the number-list reply into AccountInfo rows for the list adapter. Both outcomes first stop
 * the list's loading state and hide the loading dialog; errors go to NumberListView.showLoadError.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class NumberListCallback extends ApiCallback {

    private NumberListView view;

    NumberListCallback(NumberListView view) {
        this.view = view;
    }

    @Override
    public final void onFailure(int code, String message) {
        view.listView.finishLoading();
        DialogUtil.dismissLoading();
        NumberListView.showLoadError(view, message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        view.listView.finishLoading();
        DialogUtil.dismissLoading();
        // If the parent can no longer go back, the reply is dropped after the loaders are cleared,
        // and neither the adapter nor the error dialog is touched.
        if (!view.parentListener.canGoBack()) return;
        if (response.isSuccess()) {
            try {
                List<AccountInfo> accountInfos = new ArrayList<>();
                // Any exception while reading "list" or building a row leaves the adapter
                // unchanged and reports "数据异常" instead.
                JSONArray data = response.getJsonArray("list");
                int length = data.length();
                for (int i = 0; i < length; i++) {
                    accountInfos.add(new AccountInfo(data.getJSONObject(i)));
                }

                view.adapter.setData(accountInfos);
            } catch (Exception e) {
                Logger.error(e);
                NumberListView.showLoadError(view, "数据异常");
            }
        } else {
            NumberListView.showLoadError(view, response.getMessage());
        }
    }
}

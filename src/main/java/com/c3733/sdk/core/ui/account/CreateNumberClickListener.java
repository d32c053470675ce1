/*
 * Positive-button handler of the "create small number" confirm dialog. It shows a loading dialog,
 * then sends the create request with an empty string as its first argument.
 */
package com.c3733.sdk.core.ui.account;

import android.content.DialogInterface;

import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.net.ApiRequests;

final class CreateNumberClickListener implements DialogInterface.OnClickListener {

    NumberListView owner;

    CreateNumberClickListener(NumberListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtil.showLoading(owner.getContext());
        ApiRequests.createSmallAccount("", new CreateNumberCallback(this, dialog));
    }
}

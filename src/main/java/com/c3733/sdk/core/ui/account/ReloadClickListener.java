/*
 * Retry button of the load-error dialog: closes the dialog and runs loadNumbers again.
 */
package com.c3733.sdk.core.ui.account;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {

    private NumberListView owner;

    ReloadClickListener(NumberListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.loadNumbers();
    }
}

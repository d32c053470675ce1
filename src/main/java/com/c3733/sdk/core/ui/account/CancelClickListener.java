/*
 * When the load-error dialog is cancelled, calls the parent callback's onResume and then its
 * onPause, in that order.
 */
package com.c3733.sdk.core.ui.account;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    private NumberListView owner;

    CancelClickListener(NumberListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.parentListener.onResume();
        owner.parentListener.onPause();
    }
}

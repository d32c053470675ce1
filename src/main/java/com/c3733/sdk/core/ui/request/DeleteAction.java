/*
 * Carries the row whose deletion was confirmed and removes its account through that row's popup.
 */
package com.c3733.sdk.core.ui.request;

public class DeleteAction {

    final AccountItemView item;

    DeleteAction(AccountItemView item) {
        this.item = item;
    }

    public void confirm() {
        item.popup.removeAccount(item.account);
    }
}

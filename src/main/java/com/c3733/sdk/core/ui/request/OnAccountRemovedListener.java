/*
 * Callback told after an account has been removed through a popup.
 */
package com.c3733.sdk.core.ui.request;

import android.widget.PopupWindow;

import com.c3733.sdk.core.model.LoginAccount;

public interface OnAccountRemovedListener {
    void onRemoved(PopupWindow window, LoginAccount account);
}

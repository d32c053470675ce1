/*
 * Callback told which saved account was tapped in the drop-down.
 */
package com.c3733.sdk.core.ui.request;

import com.c3733.sdk.core.model.LoginAccount;

public interface OnAccountSelectListener {
    void onSelected(LoginAccount account);
}

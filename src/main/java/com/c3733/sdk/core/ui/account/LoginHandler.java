/*
 * Turns message 1 into a call to the view's startLogin on this handler's thread; any other message
 * code is ignored.
 */
package com.c3733.sdk.core.ui.account;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {

    private QuickLoginView owner;

    LoginHandler(QuickLoginView view) {
        owner = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1)
            owner.startLogin();
    }
}

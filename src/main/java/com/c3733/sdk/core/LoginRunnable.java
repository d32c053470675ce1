/*
 * Posted by CoreApi.login from non-main threads to show the LoginDialog on the main thread. It
 * uses the currentActivity that CoreApi holds at run time and the caller's login listener.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.ui.login.LoginDialog;
import com.c3733.sdk.listener.OnLoginListener;

final class LoginRunnable implements Runnable {
    private final OnLoginListener listener;
    private CoreApi coreApi;

    LoginRunnable(CoreApi coreApi, OnLoginListener listener) {
        this.coreApi = coreApi;
        this.listener = listener;
    }

    @Override
    public final void run() {
        new LoginDialog(this.coreApi.currentActivity).setLoginListener(this.listener).show();
    }
}

/*
 * show() builds the panel, wraps it in a full-screen dialog and listens for the close_login
 * broadcast until the dialog is dismissed. The panel reports the player's choice back.
 * selectNumber or loginDirectly stores the chosen sub-account, or null for the main account, on
 * the LoginAccount and runs enterGame. switchAccount closes the step and opens a new LoginDialog
 * for the same listener. Each show replaces the dialog and the panel.
 */
package com.c3733.sdk.core.ui.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.ui.account.AccountPanelView;
import com.c3733.sdk.core.ui.login.LoginDialog;
import com.c3733.sdk.core.view.dialog.BaseDialog;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * The sub-account (小号) step after the platform login: a dialog holding AccountPanelView. Picking
 * a sub-account, or the main account, hands the login to the game and shows the float ball.
 */
public final class AccountPresenter {

    private final Activity activity;
    private final LoginAccount account;
    private final OnLoginListener loginListener;
    private Dialog dialog;
    private AccountPanelView panel;

    /** Closes the step when the SDK asks every login screen to close (new login, logout). */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPause();
        }
    };

    public AccountPresenter(Activity activity, LoginAccount account, OnLoginListener loginListener) {
        this.activity = activity;
        this.account = account;
        this.loginListener = loginListener;
    }

    public void show() {
        // The panel starts loading the sub-account list as it is built.
        this.panel = new AccountPanelView(this.activity, this);
        // Back must not drop the player between login and game.
        this.dialog = BaseDialog.createFullScreen(this.activity, this.panel);
        // Any dismissal reaches the panel here. The close receiver is only removed when the
        // presenter's own onDismiss runs.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                panel.onDismiss();
            }
        });
        // The same receiver object is registered on every show, and only onDismiss removes it.
        LightBroadcastManager.getInstance().registerReceiver(this.closeReceiver,
                new IntentFilter("action.3733sdk.close_login"));
        this.dialog.show();
    }

    public void selectNumber(AccountInfo info) {
        this.account.account = info;
        enterGame();
    }

    public void loginDirectly() {
        // A null sub-account is how the main-account choice reaches loginSuccess.
        this.account.account = null;
        enterGame();
    }

    public void switchAccount() {
        onPause();
        onResume();
    }

    public boolean canGoBack() {
        // False before show and once the dialog is dismissed, which is what lets pages drop list
        // replies that arrive late.
        return this.dialog != null && this.dialog.isShowing();
    }

    /** Takes the step off screen. */
    public void onPause() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /** Goes back to the login screens, for the same game listener. */
    public void onResume() {
        new LoginDialog(this.activity).setLoginListener(this.loginListener).show();
    }

    /** The dialog is gone: stop listening for close requests. */
    public void onDismiss() {
        LightBroadcastManager.getInstance().unregisterReceiver(this.closeReceiver);
    }

    private void enterGame() {
        // The dialog is closed first. The listener then gets the LoginAccount with account as set
        // by the caller. The float ball, the certification notice (only when a CoreApi instance
        // exists) and CoreApi.enterGame follow, in that order.
        onPause();
        if (this.loginListener != null) {
            this.loginListener.loginSuccess(this.account);
        }
        CoreApi.showFloat();
        CoreApi coreApi = CoreApi.getCoreApi();
        if (coreApi != null) {
            coreApi.noticeCertification();
        }
        CoreApi.enterGame();
    }
}

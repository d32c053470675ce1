/*
 * Builds a full-screen dialog whose content is this FrameLayout, shows one card at a time in it,
 * and acts as the QuickLoginListener every card reports to. show() registers a close broadcast and
 * marks this as the active login. dismiss() undoes both, with the receiver removed in onDismiss. A
 * login or registration stores the account, logs it in, and then either shows the link prompt or
 * closes; close() then opens AccountPresenter for the stored account. Every switch creates a new
 * card, so anything that must outlive a card goes through getCache and putCache.
 */
package com.c3733.sdk.core.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.timer.LoginManager;
import com.c3733.sdk.core.timer.SessionCache;
import com.c3733.sdk.core.ui.account.AccountLinkDialog;
import com.c3733.sdk.core.ui.account.PasswordLoginView;
import com.c3733.sdk.core.ui.account.PhoneBindDialog;
import com.c3733.sdk.core.ui.account.PhoneRegisterView;
import com.c3733.sdk.core.ui.account.QuickLoginView;
import com.c3733.sdk.core.ui.account.RegisterPanel;
import com.c3733.sdk.core.ui.account.ResetPasswordView;
import com.c3733.sdk.core.ui.center.AccountPresenter;
import com.c3733.sdk.core.util.AccountManager;
import com.c3733.sdk.core.util.ClipboardUtil;
import com.c3733.sdk.core.view.dialog.BaseDialog;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * The login screens: a view shown in its own dialog that holds one login card at a time (quick
 * login, password login, registration, password reset, link prompt, phone binding). A login hands
 * the account on to the sub-account step (AccountPresenter).
 */
public final class LoginDialog extends FrameLayout implements QuickLoginListener,
        DialogInterface.OnKeyListener, DialogInterface.OnDismissListener {

    /**
     * AccountPresenter is given this Activity itself, not the view's context.
     */
    private final Activity activity;
    private final Dialog dialog;
    private OnLoginListener loginListener;
    private View card;
    /** Set once logged in; close() then opens the sub-account step for it. */
    private LoginAccount account;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The close_login broadcast shuts the screens without going on to the sub-account
            // step.
            dismiss();
        }
    };

    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.dialog = BaseDialog.createFullScreen(activity, this);
        this.dialog.setOnKeyListener(this);
        this.dialog.setOnDismissListener(this);
    }

    public LoginDialog setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    /**
     * Opens on the quick-login card for the saved account when auto login is on, else on the
     * password card.
     */
    public void show() {
        // Registered before showing and unregistered in onDismiss, so every show is paired with
        // one removal.
        LightBroadcastManager.getInstance().registerReceiver(this.closeReceiver,
                new IntentFilter("action.3733sdk.close_login"));
        LoginManager.getInstance().setActiveLogin(this);
        this.dialog.show();
        LoginAccount saved = AccountManager.getSavedAccount();
        if (saved != null && PreferenceHelper.readBoolean(getContext(), "sdk_config", "auto_login", false)) {
            QuickLoginView quickLogin = new QuickLoginView(this, getContext());
            showCard(quickLogin);
            // The saved account is filled in only after the card is attached.
            quickLogin.showAccount(saved);
        } else {
            showAccountLogin();
        }
    }

    private void showCard(View view) {
        // The previous card is discarded, since every switch brings a new instance.
        removeAllViews();
        this.card = view;
        // AccountLinkDialog brings its own layout params; the other cards get the same width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(CoreUtils.scale(620),
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        addView(view);
    }

    /**
     * Takes the login screens away without going on. A pending quick login is cancelled.
     */
    private void dismiss() {
        LoginManager.getInstance().setActiveLogin(null);
        // Dismissed before the quick-login cancel, so onQuickLoginCancelled then finds the dialog
        // hidden and shows no card.
        this.dialog.dismiss();
        if (this.card instanceof QuickLoginView) {
            ((QuickLoginView) this.card).cancelLogin();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        LightBroadcastManager.getInstance().unregisterReceiver(this.closeReceiver);
    }

    /**
     * Keys go to the card first. Back on a card that does not use it returns to the password card.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // With no card, all keys are swallowed; a key the card handles also stops here.
        if (this.card == null || this.card.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && !(this.card instanceof PasswordLoginView)) {
            showAccountLogin();
            return true;
        }
        // Back on the password card falls through to the dialog's own handling.
        return false;
    }

    @Override
    public void close() {
        dismiss();
        // Null until a login succeeds, in which case closing only takes the screens away.
        if (this.account != null) {
            new AccountPresenter(this.activity, this.account, this.loginListener).show();
        }
    }

    @Override
    public Object getCache(String key) {
        // Session-wide, so values typed on one card survive the switches that replace card
        // instances.
        return SessionCache.get(key);
    }

    @Override
    public void putCache(String key, String value) {
        SessionCache.put(key, value);
    }

    @Override
    public LoginAccount getLastAccount() {
        // Reads the core API's current user, not the account saved for auto login.
        return CoreApi.getUserInfo();
    }

    @Override
    public void hideKeyboard() {
        ClipboardUtil.hideKeyboard(getContext(), getWindowToken());
    }

    @Override
    public void onCancel() {
        // After a login the account is set, so leaving the link prompt or phone binding goes on to
        // the sub-account step.
        close();
    }

    @Override
    public void onLinkNow() {
        showCard(new PhoneBindDialog(this, getContext()));
    }

    /**
     * Saves the account for the next start and logs it in. An account the server marks as
     * one-key registered without a phone is first offered the phone link; otherwise the login
     * goes on at once.
     */
    @Override
    public void onLoginSuccess(LoginAccount account) {
        Context context = getContext();
        // Saved with auto login turned on, so the next show() opens on the quick-login card for
        // this account.
        AccountManager.save(account);
        PreferenceHelper.write(context, "sdk_config", "username", account.name);
        PreferenceHelper.write(context, "sdk_config", "pwd", account.password);
        PreferenceHelper.write(context, "sdk_config", "auto_login", true);
        UserSession session = UserSession.getInstance();
        session.username = account.name;
        // The server does not send the bound number; it is known when the name is that number.
        session.mobile = account.isBinded && CoreUtils.isPhoneNumber(account.name) ? account.name : null;
        // The sub-account panel greets the player by it.
        account.xhId = account.name;
        CoreApi.loginSuccess(account);
        // Stored before the branch so a later close from the link prompt still finds it.
        this.account = account;
        // The login has already been reported to CoreApi above; the link prompt only delays the
        // sub-account step.
        if (account.isQuickRegistered()) {
            showCard(new AccountLinkDialog(this, getContext()));
        } else {
            close();
        }
    }

    @Override
    public void onRegistered(LoginAccount account) {
        // A registration takes the same path as a login, including saving and the link check.
        onLoginSuccess(account);
    }

    @Override
    public void onPasswordReset() {
        showAccountLogin();
    }

    @Override
    public void onQuickLoginCancelled() {
        // A cancel while closing (see dismiss) must not bring a card back.
        if (this.dialog.isShowing()) {
            showAccountLogin();
        }
    }

    /**
     * The saved login no longer works, so the next start does not try it again by itself.
     */
    @Override
    public void onQuickLoginFailed() {
        // With the flag off, the next show() opens on the password card.
        PreferenceHelper.write(getContext(), "sdk_config", "auto_login", false);
    }

    @Override
    public void onRequestFailed() {
        // Only the keyboard is handled here; the card shows the message itself.
        hideKeyboard();
    }

    @Override
    public void resetState() {
        hideKeyboard();
    }

    @Override
    public void showAccountLogin() {
        showCard(new PasswordLoginView(this, getContext()));
    }

    @Override
    public void showForgotPassword() {
        showCard(new ResetPasswordView(this, getContext()));
    }

    @Override
    public void showRegister() {
        showCard(new PhoneRegisterView(this, getContext()));
    }

    @Override
    public void showOneKeyRegister() {
        RegisterPanel panel = new RegisterPanel(this, getContext());
        showCard(panel);
        panel.switchToOneKeyMode();
    }

    @Override
    public void showUsernameRegister() {
        RegisterPanel panel = new RegisterPanel(this, getContext());
        showCard(panel);
        panel.switchToUserMode();
    }
}

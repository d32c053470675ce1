/*
 * Defines the two-way contract between the login cards and their host: card switches, the session
 * cache, keyboard control and login outcomes. LoginDialog implements it and decides where each
 * outcome leads.
 */
package com.c3733.sdk.core.ui.login;

import com.c3733.sdk.core.model.LoginAccount;

/**
 * The host of the login cards (LoginDialog): the cards and their request callbacks switch cards,
 * keep typed input and report results through it.
 */
public interface QuickLoginListener {

    /** Leaves the login screens and goes on with the account logged in, if any. */
    void close();

    /** A value the session cached for a card, or null. */
    Object getCache(String key);

    /**
     * Stores a string under key for later getCache calls in the same session.
     */
    void putCache(String key, String value);

    /** The account logged in last in this session, or null. */
    LoginAccount getLastAccount();

    void hideKeyboard();

    /** "以后再说" on the link prompt, or cancel on the phone binding: go on with the login. */
    void onCancel();

    /** "现在关联" on the link prompt: open the phone binding. */
    void onLinkNow();

    /**
     * A login succeeded. The host saves and logs in the account, then goes on or shows the link
     * prompt.
     */
    void onLoginSuccess(LoginAccount account);

    /** A new account made by user-name or one-key registration; it is logged in. */
    void onRegistered(LoginAccount account);

    /**
     * The password was reset, and the host returns to the password card.
     */
    void onPasswordReset();

    /**
     * The pending quick login was cancelled. The host returns to the password card unless it is
     * closing.
     */
    void onQuickLoginCancelled();

    /**
     * The saved account's automatic login failed, and the host turns auto login off.
     */
    void onQuickLoginFailed();

    /** A request of a card failed; its message is shown next. */
    void onRequestFailed();

    /** A phone-binding request failed; its message is shown next. */
    void resetState();

    /** Runs the task later on the main thread (the host is a View). */
    boolean post(Runnable task);

    void showAccountLogin();

    void showForgotPassword();

    void showRegister();

    void showOneKeyRegister();

    void showUsernameRegister();
}

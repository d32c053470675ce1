/*
 * Holds one reference to the open LoginDialog, which the dialog sets and clears itself.
 * handleLogin redirects that dialog's result to the newest listener, and onInitComplete forgets
 * the dialog so the next login builds a new one.
 */
package com.c3733.sdk.core.timer;

import com.c3733.sdk.core.ui.login.LoginDialog;
import com.c3733.sdk.listener.OnLoginListener;

/**
 * Knows the LoginDialog that is open, so a second login call reuses it instead of opening
 * another.
 */
public final class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private LoginDialog activeLogin;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * LoginDialog passes itself when it shows and null when it closes.
     */
    public void setActiveLogin(LoginDialog dialog) {
        this.activeLogin = dialog;
    }

    /**
     * Returns true when a LoginDialog is open; it then reports to the given listener.
     */
    public boolean handleLogin(OnLoginListener listener) {
        if (this.activeLogin == null) {
            // False tells the caller that no dialog is open and one must be created.
            return false;
        }
        // Replacing the listener means only the latest caller hears the result; an earlier
        // listener is no longer called.
        this.activeLogin.setLoginListener(listener);
        return true;
    }

    /**
     * A completed init starts a new session: a dialog from before it is not reused, so the next
     * login closes it (close_login) and opens a fresh one.
     */
    public void onInitComplete() {
        this.activeLogin = null;
    }
}

/*
 * Static helper that clears the logged-in player's details held in UserSession.
 */
package com.c3733.sdk.core.data;

import com.c3733.sdk.core.model.UserSession;

/**
 * The logged-in player's details kept for the session (UserSession).
 */
public final class LoginStore {
    private LoginStore() {
    }

    /**
     * Forgets the phone and user name of the previous login.
     */
    public static void reset() {
        UserSession session = UserSession.getInstance();
        // Both fields go back to null, so readers must treat null as no phone or no name.
        session.mobile = null;
        session.username = null;
    }
}

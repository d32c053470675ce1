/*
 * Single shared, mutable holder of the current player's name and phone; LoginStore.reset sets both
 * back to null.
 */
package com.c3733.sdk.core.model;

/**
 * The logged-in player's name and bound phone number, set by the login screens and kept current by
 * the bind and unbind screens.
 */
public final class UserSession {
    private static final UserSession instance = new UserSession();
    public String mobile;
    public String username;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }
}

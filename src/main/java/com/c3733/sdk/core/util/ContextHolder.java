/*
 * One static slot, set by init and read by get, which returns null before init. AccountManager and
 * IconLoader rely on it.
 */
package com.c3733.sdk.core.util;

import android.content.Context;

/**
 * Keeps the application context for helpers that are called without one.
 */
public final class ContextHolder {

    private static Context context;

    private ContextHolder() {
    }

    public static void init(Context context) {
        // Keeps the application context, not the one passed in, so holding it does not keep an
        // Activity alive.
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}

/*
 * Shows a short or long toast on the Context from ContextHolder, so callers need no Context of
 * their own.
 */
package com.c3733.sdk.core.util;

import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String message) {
        Toast.makeText(ContextHolder.get(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(ContextHolder.get(), message, Toast.LENGTH_LONG).show();
    }
}

/*
 * Two thin wrappers over system services: one copies plain text to the clipboard, one hides the
 * soft keyboard. hideKeyboard(Activity) only picks a window token and passes it to the token
 * variant, which makes the call.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Clipboard and soft keyboard helpers.
 */
public final class ClipboardUtil {

    private ClipboardUtil() {
    }

    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is text, and it replaces the current
        // primary clip.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view so there is still a window token when nothing has
            // focus.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, view.getWindowToken());
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions.
        manager.hideSoftInputFromWindow(windowToken, 0);
    }
}

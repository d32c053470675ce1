/*
 * Thin static wrappers over SharedPreferences in private mode. Each call looks up the named file,
 * then either reads one key with a default or writes one key.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values of the shared preferences file named by the caller.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    /**
     * Android hands back the same SharedPreferences object for the same file name within a
     * process, so repeated lookups share one in-memory cache.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean readBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    /**
     * A missing key reads as 0.
     */
    public static int readInt(Context context, String file, String key) {
        return readInt(context, file, key, 0);
    }

    public static int readInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    /**
     * The stored string, or null when the key is absent.
     */
    public static String readString(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    /**
     * apply() updates the in-memory values at once, so a later read sees the new value, and it
     * writes the file in the background; no failed disk write is reported to the caller.
     */
    public static void write(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }
}

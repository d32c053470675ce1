/*
 * A static string map, created lazily on the first put or init; get before then returns null. The
 * three lifecycle hooks all empty it but keep the same map object.
 */
package com.c3733.sdk.core.timer;

import java.util.HashMap;
import java.util.Map;

/**
 * What the player typed into the login screens during this session, so a screen shown again is
 * filled in. Init, login and logout each start afresh.
 */
public final class SessionCache {
    private static Map<String, String> cache;

    private SessionCache() {
    }

    public static void init() {
        if (cache == null) {
            cache = new HashMap<String, String>();
        }
    }

    public static void onInitComplete() {
        clear();
    }

    public static void onLogin() {
        clear();
    }

    public static void onLogout() {
        clear();
    }

    public static String get(String key) {
        return cache == null ? null : cache.get(key);
    }

    public static void put(String key, String value) {
        // Creating the map on demand lets put work even if init was never called.
        init();
        cache.put(key, value);
    }

    private static void clear() {
        if (cache != null) {
            cache.clear();
        }
    }
}

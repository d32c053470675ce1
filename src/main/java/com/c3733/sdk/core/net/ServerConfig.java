/*
 * Reads and writes the two server base URLs through PreferenceHelper with GameSDK's context,
 * falling back to built-in defaults. Every read goes to storage, so a change made by setMasterUrl
 * or setSlaveUrl applies from the next request. The master getter and setter also keep
 * PayNotifyUrls in step.
 */
package com.c3733.sdk.core.net;

import android.content.Context;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.network.PayNotifyUrls;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * The server addresses, kept in the "sdk_config" preferences: "app_server" is the master (API)
 * server, "saved_server" the slave (user pages) server. DebugPanel switches them; tests point them
 * at the local stand-in.
 */
public final class ServerConfig {
    private static final String DEFAULT_MASTER = "http://api2.gamehost.example";
    private static final String DEFAULT_SLAVE = "http://u.gamehost.example";

    private ServerConfig() {
    }

    /**
     * Also points PayNotifyUrls.notifyUrl at the returned server, so it follows every change.
     */
    public static String getMasterUrl() {
        String url = read("app_server", DEFAULT_MASTER);
        PayNotifyUrls.notifyUrl = url + "/pay/notify";
        return url;
    }

    public static String getSlaveUrl() {
        return read("saved_server", DEFAULT_SLAVE);
    }

    public static void setMasterUrl(String url) {
        // Requires GameSDK to hold a context already, since the write goes through it.
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "app_server", url);
        PayNotifyUrls.notifyUrl = url + "/pay/notify";
    }

    public static void setSlaveUrl(String url) {
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "saved_server", url);
    }

    /**
     * The default is used while nothing is stored or before GameSDK holds a context.
     */
    private static String read(String key, String defaultUrl) {
        Context context = GameSDK.defaultSDK().getContext();
        String url = context == null ? null : PreferenceHelper.readString(context, "sdk_config", key);
        // A stored value that CoreUtils.isEmpty rejects also falls back to the default.
        return CoreUtils.isEmpty(url) ? defaultUrl : url;
    }
}

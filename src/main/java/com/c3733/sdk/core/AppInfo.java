package com.c3733.sdk.core;

/**
 * The SDK core's own version, as LocalVersion reads it from the /properties resource.
 */
public final class AppInfo {
    private static AppInfo instance;
    public int versionCode;
    public String versionName;

    private AppInfo() {
        LocalVersion version = LocalVersion.getInstance();
        this.versionCode = version.versionCode;
        this.versionName = version.versionName;
    }

    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }
}

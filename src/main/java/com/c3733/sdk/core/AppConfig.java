package com.c3733.sdk.core;

import com.c3733.sdk.core.util.DeviceHelper;

/**
 * App settings from the init reply: whether the tool float shows and whether the player may enter
 * with the main account (主号登录).
 */
public final class AppConfig {
    private static final AppConfig instance = new AppConfig();
    public boolean showTool;
    public boolean mainLogin;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public static String getUuid() {
        return DeviceHelper.getInstance().getUuid();
    }

    public boolean isMainLoginEnabled() {
        return this.mainLogin;
    }
}

/*
 * An eagerly created singleton whose start() logs the beginning of an init and wipes
 * ConfigManager's settings; it makes no request itself.
 */
package com.c3733.sdk.core.timer;

import com.c3733.sdk.core.data.ConfigManager;
import com.c3733.sdk.core.util.Logger;

/**
 * Starts an init round for CoreApi.init.
 */
public final class InitManager {
    private static final InitManager instance = new InitManager();

    private InitManager() {
    }

    public static InitManager getInstance() {
        return instance;
    }

    /**
     * The settings of an earlier init are dropped, so none of them outlives a new init that fails.
     */
    public void start() {
        Logger.debug("core init", "start");
        ConfigManager.getInstance().reset();
    }
}

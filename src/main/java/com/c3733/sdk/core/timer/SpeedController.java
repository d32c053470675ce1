/*
 * A thin singleton whose init() resets FeatureManager, so every init returns to speed 1, switches
 * speeding on and lets the tool float show.
 */
package com.c3733.sdk.core.timer;

import com.c3733.sdk.core.task.FeatureManager;

/**
 * Starts each SDK session at normal speed: CoreApi.init calls init().
 */
public final class SpeedController {
    private static SpeedController instance;

    public static synchronized SpeedController getInstance() {
        if (instance == null) {
            instance = new SpeedController();
        }
        return instance;
    }

    public void init() {
        FeatureManager.getInstance().reset();
    }
}

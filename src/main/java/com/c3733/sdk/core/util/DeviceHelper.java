/*
 * A single eager instance whose init reads or creates the id and whose getUuid returns it. init
 * must run before getUuid is used.
 */
package com.c3733.sdk.core.util;

import android.content.Context;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.UUID;

/**
 * Keeps this device's id: made once, stored under "uuid" in the "sdk_config" preferences, and
 * loaded from there on later starts.
 */
public final class DeviceHelper {
    private static final DeviceHelper instance = new DeviceHelper();
    private String uuid;

    private DeviceHelper() {
    }

    public static DeviceHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        String saved = PreferenceHelper.readString(context, "sdk_config", "uuid");
        // When the stored value is missing or empty, a random UUID is made and written back, so
        // later starts load the same id.
        if (CoreUtils.isEmpty(saved)) {
            saved = UUID.randomUUID().toString();
            PreferenceHelper.write(context, "sdk_config", "uuid", saved);
        }
        // Each init reloads from preferences, which gives the same value once it has been saved.
        this.uuid = saved;
    }

    /**
     * Null until init has run.
     */
    public String getUuid() {
        return this.uuid;
    }
}

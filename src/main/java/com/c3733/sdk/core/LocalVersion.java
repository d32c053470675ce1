/*
 * Version read once from the JSON classpath resource /properties and cached as a lazily created
 * singleton. When the resource is absent nothing is parsed, and a parse failure is logged; in
 * either case, fields left unset keep their defaults.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ResourceReader;
import com.c3733.sdk.entity.Version;

import org.json.JSONObject;

public final class LocalVersion extends Version {
    private static LocalVersion instance;

    private LocalVersion() {
        String values = ResourceReader.readResource("/properties");
        if (values != null) {
            try {
                parseVersion(new JSONObject(values));
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
    }

    public static LocalVersion getInstance() {
        if (instance == null) {
            instance = new LocalVersion();
        }
        return instance;
    }
}

/*
 * A version code and name, set directly or filled from JSON by parseVersion.
 */
package com.c3733.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A version read from a JSON object with versionCode and versionName.
 */
public class Version {
    public int versionCode;
    public String versionName;

    /**
     * Throws JSONException when either key is absent, or when versionCode cannot be read as a
     * number.
     */
    public void parseVersion(JSONObject json) throws JSONException {
        this.versionCode = json.getInt("versionCode");
        this.versionName = json.getString("versionName");
    }
}

/*
 * Parses a reply body once into its code, its message and its data object, and gives typed reads
 * of data. The constructor is package-private, so replies are built only within this package.
 */
package com.c3733.sdk.core.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply {"code": 1, "msg": "...", "data": {...}}. code 1 means success; the getters read
 * from data.
 */
public final class ApiResponse {
    final int code;
    private final String msg;
    private final JSONObject data;

    ApiResponse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        this.code = json.getInt("code");
        this.msg = json.optString("msg");
        // A missing data field, or one that is not an object, becomes an empty object, so the
        // getters report a missing key instead of failing on null.
        JSONObject data = json.optJSONObject("data");
        this.data = data == null ? new JSONObject() : data;
    }

    public boolean isSuccess() {
        return this.code == 1;
    }

    public String getMessage() {
        return this.msg;
    }

    public String getString(String key) throws JSONException {
        // Throws when key is missing, which is how ConfigManager.load stops at a missing setting.
        return this.data.getString(key);
    }

    public int getInt(String key) throws JSONException {
        return this.data.getInt(key);
    }

    /**
     * Null when data has no array under key.
     */
    public JSONArray getJsonArray(String key) {
        return this.data.optJSONArray(key);
    }

    /**
     * Null when data has no object under key, including a JSON null.
     */
    public JSONObject getJsonObject(String key) {
        return this.data.optJSONObject(key);
    }
}

/*
 * Reads one sub-account entry of the server's list into typed fields.
 */
package com.c3733.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sub-account (小号) of the logged-in player, as listed by the server.
 */
public final class AccountInfo {
    public int id;
    public String nickname;
    public String xhId;

    /**
     * Throws when an entry lacks a field, so a bad list is reported instead of shown half filled.
     */
    public AccountInfo(JSONObject json) throws JSONException {
        // id must be a JSON number or a numeric string; any other value throws just as a missing
        // one does.
        this.id = json.getInt("id");
        this.nickname = json.getString("nickname");
        this.xhId = json.getString("xhId");
    }
}

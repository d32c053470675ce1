/*
 * Keeps the saved logins by read-modify-write. Each change reads the whole array through
 * getAccounts, edits that list, and rewrites the whole array through write. Nothing is cached, so
 * every call sees what is stored at that moment. Accounts are matched by exact name equality.
 * Storage goes through ContextHolder.get(), so ContextHolder.init must have run first.
 */
package com.c3733.sdk.core.util;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved logins, kept as a JSON array under "accounts" in the "sdk_config" preferences, most
 * recent first. An account is known by its name.
 */
public final class AccountManager {

    /**
     * The same key is used by both the read in getAccounts and the rewrite in write.
     */
    private static final String KEY_ACCOUNTS = "accounts";

    private AccountManager() {
    }

    /**
     * Returns a new list each call, most recent first; empty when nothing is saved.
     */
    public static List<LoginAccount> getAccounts() {
        List<LoginAccount> accounts = new ArrayList<>();
        String json = PreferenceHelper.readString(ContextHolder.get(), "sdk_config", KEY_ACCOUNTS);
        if (CoreUtils.isEmpty(json)) {
            return accounts;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws for an entry that is not an object. The catch below then
                // keeps the accounts read before it and drops the rest.
                JSONObject item = array.getJSONObject(i);
                LoginAccount account = new LoginAccount();
                // Missing fields become empty strings or false, so names read back are never null.
                account.name = item.optString("name");
                account.password = item.optString("password");
                account.game = item.optString("game");
                account.isBinded = item.optBoolean("isBinded");
                accounts.add(account);
            }
        } catch (JSONException e) {
            // Malformed stored data is logged, and the list built so far is returned, possibly
            // empty.
            Logger.error(e);
        }
        return accounts;
    }

    /**
     * The most recently saved account, or null.
     */
    public static LoginAccount getSavedAccount() {
        List<LoginAccount> accounts = getAccounts();
        // Index 0 is the most recent because save always inserts at the front.
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * Puts the account first, replacing a saved one of the same name.
     */
    public static void save(LoginAccount account) {
        List<LoginAccount> accounts = getAccounts();
        // Existing entries with that name are removed first, so names stay unique. Saving a over
        // [b, a] gives [a, b].
        removeByName(accounts, account.name);
        accounts.add(0, account);
        write(accounts);
    }

    /**
     * When no saved name matches, the same array is simply written back.
     */
    public static void remove(LoginAccount account) {
        List<LoginAccount> accounts = getAccounts();
        removeByName(accounts, account.name);
        write(accounts);
    }

    private static void removeByName(List<LoginAccount> accounts, String name) {
        // Walks backwards so a removal does not shift the next element past the loop.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).name.equals(name)) {
                accounts.remove(i);
            }
        }
    }

    private static void write(List<LoginAccount> accounts) {
        JSONArray array = new JSONArray();
        try {
            // The list is serialised in order, so the first element stays the most recent.
            for (LoginAccount account : accounts) {
                JSONObject item = new JSONObject();
                item.put("name", account.name);
                item.put("password", account.password);
                item.put("game", account.game);
                item.put("isBinded", account.isBinded);
                array.put(item);
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
        // Replaces the whole stored array.
        PreferenceHelper.write(ContextHolder.get(), "sdk_config", KEY_ACCOUNTS, array.toString());
    }
}

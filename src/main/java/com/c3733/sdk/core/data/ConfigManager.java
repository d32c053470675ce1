/*
 * A single shared instance that copies an init reply's settings into the SDK's other singletons.
 * load replaces the activity notice outright. It then sets the phone-binding mode, the tool and
 * login flags and the pay discount inside one try block. reset clears the notice and the flags; it
 * leaves the discount values unchanged.
 */
package com.c3733.sdk.core.data;

import com.c3733.sdk.core.AccountConfig;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.PayDiscount;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONObject;

/**
 * Takes the settings of the init reply into AccountConfig, AppConfig, PayDiscount and the
 * activity notice.
 */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private ActivityConfig activityConfig;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Null when the last init reply had no activity notice.
     */
    public ActivityConfig getActivityConfig() {
        return this.activityConfig;
    }

    /**
     * A reply field that is missing or malformed is logged, and the fields after it keep their
     * earlier values (those of reset() when init started).
     */
    public void load(ApiResponse reply) {
        JSONObject activity = reply.getJsonObject("activity");
        // Stays null when the reply has no activity object, which also clears any notice kept from
        // a previous init.
        ActivityConfig notice = null;
        if (activity != null) {
            notice = new ActivityConfig();
            // optString does not throw when content is missing, so the notice object is kept
            // either way.
            notice.content = activity.optString("content");
        }
        this.activityConfig = notice;
        // The fields are read in this order and share one catch, so a failure at bindPhoneMode
        // leaves the flags and the discount unchanged.
        try {
            AccountConfig.getInstance().bindPhoneMode = reply.getInt("bindPhoneMode");
            AppConfig config = AppConfig.getInstance();
            config.showTool = Boolean.parseBoolean(reply.getString("showTool"));
            config.mainLogin = Boolean.parseBoolean(reply.getString("mainLogin"));
            PayDiscount discount = PayDiscount.getInstance();
            // The discount arrives as a string and is parsed, so "0.8" becomes 0.8; text that is
            // not a number throws and stops here.
            discount.discountRate = Double.parseDouble(reply.getString("discount"));
            discount.label = reply.getString("discountLabel");
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * Drops the settings of an earlier init.
     */
    public void reset() {
        this.activityConfig = null;
        AccountConfig.getInstance().bindPhoneMode = 0;
        AppConfig.getInstance().showTool = false;
        AppConfig.getInstance().mainLogin = false;
    }
}

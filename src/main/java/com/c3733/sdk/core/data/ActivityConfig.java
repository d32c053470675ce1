/*
 * Holds the text of the init reply's activity notice, filled in by ConfigManager.load.
 */
package com.c3733.sdk.core.data;

/**
 * The activity notice of the init reply, shown by CoreApi.enterGame.
 */
public final class ActivityConfig {
    public String content;
}

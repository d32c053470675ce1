/*
 * One line in the log panel: severity level, optional tag, formatted time and message.
 */
package com.c3733.sdk.core.ui.account;

public final class LogEntry {
    public int level;
    public String message;
    public String tag;
    public String time;
}

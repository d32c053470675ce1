/*
 * Plain mutable holder for one gift row; it has no parsing of its own, so the code that builds it
 * sets every field.
 */
package com.c3733.sdk.core.model;

/**
 * One gift (礼包) of the gift list. remain is the percentage still available, and cardPass is the
 * player's code, empty until claimed.
 */
public final class CardInfo {
    public String classId;
    public String cardText;
    public String cardUsage;
    public String cardBody;
    public int remain;
    public int claimed;
    public String qqGroup;
    public String cardPass;
}

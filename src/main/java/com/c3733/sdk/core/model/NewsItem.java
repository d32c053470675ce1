/*
 * Plain holder for one news entry; tagColor and the URLs are kept as the strings the server sent.
 */
package com.c3733.sdk.core.model;

/**
 * One entry of the news list. newsTime is in seconds.
 */
public final class NewsItem {
    public String title;
    public String titlePic;
    public String titleUrl;
    public String className;
    public String tagColor;
    public int newsTime;
}

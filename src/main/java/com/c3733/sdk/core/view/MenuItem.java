/*
 * Menu entry whose value DropdownMenu hands to the listener when its row is tapped.
 */
package com.c3733.sdk.core.view;

/**
 * 标题菜单项
 */
public final class MenuItem {
    public int value;// 菜单值
    public String text;// 菜单标题

    public MenuItem(int itemValue, String itemText) {
        this.value = itemValue;
        this.text = itemText;
    }
}

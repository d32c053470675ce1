package com.c3733.sdk.core.view;

/**
 * @description 标题菜单选择回调
 */
public interface OnMenuItemSelectedListener {
    /**
     * 点击某菜单回调
     * @param itemValue 菜单值
     */
    public abstract void onMenuItemSelected(int itemValue);
}

/*
 * Called by LoadMoreListView when a pull reaches the trigger distance.
 */
package com.c3733.sdk.core.view;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    public abstract void onRefresh();
}

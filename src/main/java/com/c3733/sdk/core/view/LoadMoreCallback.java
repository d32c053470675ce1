/*
 * One-method callback that hands loading further items to the list's owner.
 */
package com.c3733.sdk.core.view;

/**
 * Called by LoadMoreListView when the list is scrolled past its end.
 */
public interface LoadMoreCallback {

    void loadMore();
}

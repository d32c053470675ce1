package com.c3733.sdk.core.view;

/**
 * 下拉刷新回调
 */
public interface OnLoadMoreListener {
    /**
     * Called on release at the trigger distance. The circle spins until finishLoading.
     */
    public abstract void onLoadMore();
}

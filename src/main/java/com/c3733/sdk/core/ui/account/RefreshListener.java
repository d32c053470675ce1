package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.view.OnLoadMoreListener;

/**
 * Load-more on the list reloads the whole number list.
 */
final class RefreshListener implements OnLoadMoreListener {

    private NumberListView view;

    RefreshListener(NumberListView view) {
        this.view = view;
    }

    @Override
    public final void onLoadMore() {
        view.loadNumbers();
    }
}

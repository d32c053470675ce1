package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.view.OnRefreshListener;

/**
 * A pull-to-refresh on the list reloads the whole number list.
 */
final class RefreshListener implements OnRefreshListener {

    private NumberListView view;

    RefreshListener(NumberListView view) {
        this.view = view;
    }

    @Override
    public final void onRefresh() {
        view.loadNumbers();
    }
}

/*
 * Footer click handler whose constructor and onClick both do nothing.
 */
package com.c3733.sdk.core.view;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    FooterClickListener(LoadMoreListView owner) {
    }

    @Override
    public void onClick(View v) {
    }
}

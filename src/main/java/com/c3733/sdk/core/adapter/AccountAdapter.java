package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.ui.request.AccountItemView;
import com.c3733.sdk.core.ui.request.AccountPopup;

import java.util.List;

/**
 * Rows of the saved-account dropdown. It reads the popup's own list, so a removal there shows after
 * notifyDataSetChanged.
 */
public final class AccountAdapter extends BaseAdapter {

    private final Context context;
    private final AccountPopup popup;
    private final List<LoginAccount> accounts;

    public AccountAdapter(Context context, AccountPopup popup, List<LoginAccount> accounts) {
        this.context = context;
        this.popup = popup;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return this.accounts == null ? 0 : this.accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountItemView row = convertView instanceof AccountItemView
                ? (AccountItemView) convertView : new AccountItemView(this.popup, this.context);
        row.bind(this.accounts.get(position));
        // The last row has no divider under it.
        row.setDividerVisible(position < getCount() - 1);
        return row;
    }
}

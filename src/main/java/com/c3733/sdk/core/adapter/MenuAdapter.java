/*
 * Supplies DropdownMenu's list with one centred white text row per MenuItem. It reads the list it
 * was given on every call rather than a copy, so the row count and texts follow that list. A row
 * view handed back for reuse only has its text replaced.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.view.MenuItem;

import java.util.List;

/**
 * Rows of DropdownMenu: one text row per MenuItem of the list it shares with the menu.
 */
public final class MenuAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Not copied: the adapter reads the same list object the menu holds.
     */
    private final List<MenuItem> items;

    public MenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        // Only a newly made row is styled and sized: 60 scaled units tall and the parent's full
        // width.
        if (row == null) {
            row = CoreUtils.createTextView(context, "", Color.WHITE, CoreUtils.scaleSize(26));
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CoreUtils.scaleSize(60)));
        }
        // Text is set on every call because a recycled row still shows the item it last held.
        row.setText(items.get(position).text);
        return row;
    }
}

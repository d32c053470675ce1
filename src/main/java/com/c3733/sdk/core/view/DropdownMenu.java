/*
 * Builds a popup menu anchored under a title-bar view: a ListView with a custom background,
 * divider and pressed highlight shows the MenuItem list through MenuAdapter. addItem appends to
 * the list the adapter was built with and refreshes it, and showMenu opens the popup shifted left
 * of the anchor. A row click closes the popup first and then passes that row's value to the
 * registered listener, if one is set.
 */
package com.c3733.sdk.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.MenuAdapter;
import com.c3733.sdk.core.util.IconLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏弹出菜单
 */
public final class DropdownMenu extends PopupWindow implements AdapterView.OnItemClickListener {
    private View anchorView;
    private int menuWidth;
    private ListView listView;
    private MenuAdapter adapter;
    private List<MenuItem> items = new ArrayList<MenuItem>();
    private OnMenuItemSelectedListener itemSelectedListener;// 选择回调

    public DropdownMenu(View anchor) {
        anchorView = anchor;
        menuWidth = CoreUtils.scaleSize(170);
        Context context = anchor.getContext();
        listView = new ListView(context);
        listView.setPadding(0, CoreUtils.scaleSize(16), 0, 0);
        listView.setBackgroundDrawable(IconLoader.loadDrawable("bg_pay_popmenu"));
        listView.setDivider(CoreUtils.createColorDrawable(0xeeffffff));
        listView.setCacheColorHint(Color.TRANSPARENT);
        StateListDrawable selector = new StateListDrawable();
        // The pressed entry must be added before the empty state set, because StateListDrawable
        // uses the first entry that matches, and an empty set matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed},
                CoreUtils.createRoundDrawable(0x55ff6905, CoreUtils.dip2px(3.0f)));
        selector.addState(new int[]{}, CoreUtils.createRoundDrawable(Color.TRANSPARENT, 0.0f));
        listView.setSelector(selector);
        adapter = new MenuAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(menuWidth);
        setHeight(CoreUtils.scaleSize(136));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * 显示菜单
     */
    public void showMenu() {
        // Shifts the popup left by two thirds of its width. With a menuWidth of 300 px the offset
        // is -300 + 100 = -200, so the menu's left edge sits 200 px left of the anchor and its
        // right edge 100 px right of it.
        int xOff = -menuWidth + menuWidth / 3;
        showAsDropDown(anchorView, xOff, 0);
    }

    /**
     * 添加菜单
     */
    public void addItem(MenuItem item) {
        if (item != null) {
            items.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置选择回调
     */
    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The popup is dismissed before the callback runs, so the listener always sees it already
        // closed.
        dismiss();
        if (itemSelectedListener != null) {
            itemSelectedListener.onMenuItemSelected(items.get(position).value);
        }
    }

}

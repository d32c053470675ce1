/*
 * Builds a centred vertical placeholder for an empty list: a 300 by 300 icon above a grey hint
 * text. setIconImage and setEmptyText replace the icon and the text, and the other overrides are
 * empty.
 */
package com.c3733.sdk.core.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.util.IconLoader;

/**
 * @description 列表没有数据时显示的空界面
 */
public final class EmptyGiftView extends BaseLayout {
    private TextView emptyTextView;
    private ImageView iconView;

    public EmptyGiftView(Context context) {
        super(context);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void buildLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // AbsListView layout params are the kind a ListView needs on its child views, and they
        // give this view a fixed height of px(600).
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, px(600)));
        iconView = CoreUtils.createImageView(context, "ic_no_gift");
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(px(300), px(300));
        addView(iconView, param);
        emptyTextView = CoreUtils.createTextView(context, "暂无礼包内容", 0xff888888, px(30));
        emptyTextView.setPadding(0, px(32), 0, 0);
        param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(emptyTextView, param);
    }

    /**
     * iconView exists only after buildLayout has run, so neither this method nor setEmptyText may
     * be called before then.
     */
    public void setIconImage(String icon){
        iconView.setImageBitmap(IconLoader.loadBitmap(icon));
    }

    @Override
    protected void loadDrawables(Context context) {

    }

    public void setEmptyText(String hint) {
        emptyTextView.setText(hint);
    }

    @Override
    public void onClick(View v) {

    }
}

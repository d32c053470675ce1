/*
 * Gives the SDK's linear layouts a fixed build sequence: a subclass overrides the empty hooks it
 * needs, and all of them run inside this constructor. Because of that, a subclass's own field
 * initializers have not run yet when a hook is called, so hooks must not rely on them. The layout
 * is also its own click listener, a no-op until overridden, and converts design sizes to pixels
 * through CoreUtils.scale.
 */
package com.c3733.sdk.core.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.c3733.sdk.core.CoreUtils;

/**
 * Base of the SDK's LinearLayout views. The constructor runs the hooks in this order: the build
 * hooks (initViews, initLayout, buildLayout, setupContent), the data hooks (initData, fillValues,
 * loadDrawables), then bindListeners.
 */
public abstract class BaseLayout extends LinearLayout implements View.OnClickListener {

    public BaseLayout(Context context) {
        super(context);
        initViews(context);
        initLayout(context);
        buildLayout(context);
        setupContent(context);
        initData();
        fillValues(context);
        loadDrawables(context);
        // Listeners are bound last, once every view and value the earlier hooks create exists.
        bindListeners();
    }

    protected void initViews(Context context) {
    }

    protected void initLayout(Context context) {
    }

    protected void buildLayout(Context context) {
    }

    protected void setupContent(Context context) {
    }

    protected void initData() {
    }

    protected void fillValues(Context context) {
    }

    protected void loadDrawables(Context context) {
    }

    protected void bindListeners() {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Design units to px (see CoreUtils.scale); the other size helpers are the same scale.
     */
    protected int scale(int value) {
        return CoreUtils.scale(value);
    }

    protected int dp(int value) {
        return scale(value);
    }

    protected int dpToPx(float value) {
        // Rounds to the nearest whole unit before scaling, so 12.5 becomes 13 and 12.4 becomes 12.
        return scale(Math.round(value));
    }

    protected int px(int value) {
        return scale(value);
    }
}

/*
 * Fixes how the SDK's RelativeLayout views are constructed: the screen size is read first, then a
 * fixed run of overridable no-op hooks follows. It also offers one scale for all sizes. The hooks
 * run inside the superclass constructor, so a subclass's constructor body, including the fields it
 * assigns there, comes after all of them.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.CoreUtils;

/**
 * Base of the SDK's RelativeLayout views. The constructor runs the hooks in this order: the build
 * hooks (initFrame, initViews, initView, initLayout, buildLayout, setupContent), the data hooks
 * (initData, loadData, fillData, loadDrawables), then the listener hooks (bindListeners,
 * initListeners, initListener). Subclasses override the ones they need; fields they initialise
 * in their own declarations are not yet set while the hooks run.
 */
public abstract class BaseRelativeLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Width the layout is built for: the screen width, in px.
     */
    protected int layoutWidth;
    /**
     * Screen height in px, also read once at construction.
     */
    protected int screenHeight;

    public BaseRelativeLayout(Context context) {
        super(context);
        // Read before any hook, so every hook can use both sizes; this class never updates them
        // afterwards.
        this.layoutWidth = CoreUtils.getScreenWidth();
        this.screenHeight = CoreUtils.getScreenHeight();
        // Build hooks come first, so the data and listener hooks find the views already created.
        initFrame(context);
        initViews(context);
        initView(context);
        initLayout(context);
        buildLayout(context);
        setupContent(context);
        initData(context);
        loadData(context);
        fillData(context);
        loadDrawables(context);
        bindListeners();
        initListeners();
        initListener();
    }

    protected void initFrame(Context context) {
    }

    protected void initViews(Context context) {
    }

    protected void initView(Context context) {
    }

    protected void initLayout(Context context) {
    }

    protected void buildLayout(Context context) {
    }

    protected void setupContent(Context context) {
    }

    protected void initData(Context context) {
    }

    protected void loadData(Context context) {
    }

    protected void fillData(Context context) {
    }

    protected void loadDrawables(Context context) {
    }

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    /**
     * Does nothing; subclasses that register this view as a click listener override it.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Design units to px (see CoreUtils.scale); the other size helpers are the same scale.
     */
    protected int scale(int value) {
        return CoreUtils.scale(value);
    }

    protected int dp(float value) {
        // Rounds first, then scales: 7.5 becomes 8 design units, and 7.4 becomes 7.
        return scale(Math.round(value));
    }

    protected int dpToPx(float value) {
        // Same rounding and scaling as dp.
        return scale(Math.round(value));
    }

    protected int dimen(int value) {
        return scale(value);
    }

    protected int px(int value) {
        return scale(value);
    }

    protected int scaleSize(int value) {
        return scale(value);
    }

    protected int scaledSize(int value) {
        return scale(value);
    }

    protected int scaledWidth(int value) {
        return scale(value);
    }

    /**
     * The field's text without leading and trailing blanks.
     */
    protected String getInputText(EditText editText) {
        return editText.getText().toString().trim();
    }
}

/*
 * Keeps an ordered list of Views that mirrors the children it adds to one container, with the last
 * entry as the top and the only one left visible. addView hides the current top before attaching
 * the new View. goBack detaches the top, then resizes and reshows the one below. setRootView
 * empties both the list and the container before adding a full-size View. The list and the
 * container's children stay in step only while every change goes through these methods.
 */
package com.c3733.sdk.core.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A back stack of Views inside one container. Only the top View is visible.
 */
public final class ViewManager {

    private final ViewGroup container;

    /**
     * Ordered bottom to top, so index size-1 is the View on screen.
     */
    private final List<View> views = new ArrayList<View>();

    public ViewManager(ViewGroup container) {
        this.container = container;
    }

    /**
     * Clears the stack and shows view as its root, filling the container.
     */
    public void setRootView(View view) {
        release();
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Hides the current View and shows view on top of it, centred at the given size.
     */
    public void addView(View view, int width, int height) {
        View current = getCurrentView();
        if (current != null) {
            current.setVisibility(View.GONE);
        }
        views.add(view);
        container.addView(view, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    public boolean canGoBack() {
        // With one entry or none there is no View below the top to return to.
        return views.size() > 1;
    }

    public View getCurrentView() {
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    /**
     * Goes back one level: removes the top View and shows the one below it at the given size.
     * Callers check canGoBack first.
     */
    public void goBack(int width, int height) {
        container.removeView(views.remove(views.size() - 1));
        View current = getCurrentView();
        ViewGroup.LayoutParams lp = current.getLayoutParams();
        lp.width = width;
        lp.height = height;
        current.setLayoutParams(lp);
        current.setVisibility(View.VISIBLE);
    }

    public void release() {
        container.removeAllViews();
        views.clear();
    }
}

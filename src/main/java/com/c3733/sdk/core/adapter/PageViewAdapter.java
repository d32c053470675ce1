/*
 * Feeds a ViewPager a fixed array of ready-made views. Each page is added to the container when
 * the pager asks for it and removed when the pager drops it, and the view itself serves as the
 * page's key.
 */
package com.c3733.sdk.core.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over a fixed set of page views, shown in the order given.
 */
public final class PageViewAdapter extends PagerAdapter {

    private final View[] pages;

    public PageViewAdapter(View... pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = this.pages[position];
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view: it stays in pages and is added again when the pager returns to
        // that position.
        container.removeView((View) object);
    }
}

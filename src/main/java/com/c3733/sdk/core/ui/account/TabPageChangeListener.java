/*
 * Keeps the two tabs of AccountPanelView in step with the pager: page 0 selects the small-number
 * tab, and any other index selects the main-number tab.
 */
package com.c3733.sdk.core.ui.account;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private AccountPanelView view;

    TabPageChangeListener(AccountPanelView view) {
        this.view = view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Exactly one tab ends up selected for any page index.
        view.smallNumberTab.setSelected(index == 0);
        view.mainNumberTab.setSelected(index != 0);
    }
}

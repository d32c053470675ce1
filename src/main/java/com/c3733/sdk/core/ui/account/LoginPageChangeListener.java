/*
 * Keeps LoginTabView's two tabs in step with its pager: page 0 selects the sub-account tab and any
 * other page the main-account tab, so exactly one is selected.
 */
package com.c3733.sdk.core.ui.account;

import android.support.v4.view.ViewPager;

final class LoginPageChangeListener implements ViewPager.OnPageChangeListener {
    private LoginTabView parentView;

    LoginPageChangeListener(final LoginTabView parent) {
        this.parentView = parent;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        parentView.subAccountTab.setSelected(position == 0);
        parentView.mainAccountTab.setSelected(position != 0);
    }
}

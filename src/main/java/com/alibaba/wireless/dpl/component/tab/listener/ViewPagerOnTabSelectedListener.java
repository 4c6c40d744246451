package com.alibaba.wireless.dpl.component.tab.listener;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.dpl.component.tab.biz.Tab;

/**
 * Turns the pager to the page of the tab selected.
 */
public class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {

    private final ViewPager mViewPager;

    public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void onTabSelected(Tab tab) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    @Override
    public void onTabReselected(Tab tab) {
    }
}

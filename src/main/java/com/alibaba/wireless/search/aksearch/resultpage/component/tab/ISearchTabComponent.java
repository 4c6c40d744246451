/*
 * Contract for a search tab bar: select a tab from an event, and bind the ViewPager and host
 * fragment before data arrives.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.search.aksearch.event.ChangeTabEvent;

public interface ISearchTabComponent {
    void changeTab(ChangeTabEvent event);
    void bindWithViewPager(ViewPager viewPager);
    void bindRootFragment(Fragment fragment);
}

package com.alibaba.wireless.wangwang.uikit.phase;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick reply panel's pages, one fragment a phrase group, titled by the group.
 */
public class AliQuickReplyPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    public AliQuickReplyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabTitles(List<String> titles) {
        tabTitles = titles;
    }

    public void addFragments(List<Fragment> list) {
        fragments.addAll(list);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < tabTitles.size() ? tabTitles.get(position) : null;
    }
}

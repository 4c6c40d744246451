package com.alibaba.wireless.home.secendfloor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The floors of the home pager, one fragment a page, in the order given.
 */
public class VerticalAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public VerticalAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

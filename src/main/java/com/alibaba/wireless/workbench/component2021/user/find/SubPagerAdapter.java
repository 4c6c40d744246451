/*
 * Pager adapter that remembers, by position, the fragments its base class has instantiated, so
 * callers can fetch a live page's fragment; entries are added in instantiateItem and dropped in
 * destroyItem.
 */
package com.alibaba.wireless.workbench.component2021.user.find;

import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;

public class SubPagerAdapter extends ViewPagerAdapter {


    private final ArrayMap<Integer, Fragment> mFragments = new ArrayMap<>();

    public SubPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        if (object instanceof Fragment) {
            final Fragment fragment = (Fragment) object;
            // Whatever fragment the base class returns for this position replaces any earlier
            // entry.
            mFragments.put(position, fragment);
        }

        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mFragments.remove(position);

    }


    /**
     * Returns null for a position that was never instantiated or has since been destroyed.
     */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

}

package com.alibaba.wireless.category.tab;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.wireless.category.CategoryFragment;

/**
 * The pages of the category market: one category page, which takes the route's parameters that
 * the parent fragment was given (such as sceneName or selectedType).
 */
public class CategoryPageAdapter extends FragmentPagerAdapter {

    private final Fragment mParentFragment;
    private Fragment mCurrentFragment;

    public CategoryPageAdapter(FragmentManager fm, Fragment parentFragment) {
        super(fm);
        mParentFragment = parentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = CategoryFragment.newInstance();
        Bundle parentArgs = mParentFragment == null ? null : mParentFragment.getArguments();
        if (parentArgs != null) {
            fragment.getArguments().putAll(parentArgs);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (Fragment) object;
    }

    /** the page shown now; null before the pager has shown one */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}

package com.alibaba.wireless.category.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.category.CategoryTabLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * The category market: a tab bar over a pager of category pages. Subclasses give the pages, the
 * tabs' icon and their own tab bar settings.
 */
public class CateoryMainFragment extends Fragment {

    private boolean mOnlyOneTab;
    protected CategoryTabLayout mTabLayout;
    protected ViewPager mViewPager;
    private View mBackView;

    /** one tab spans the whole bar */
    public void onlyOneTab() {
        mOnlyOneTab = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.category_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackView = view.findViewById(R.id.category_main_back);
        mTabLayout = view.findViewById(R.id.category_main_tab);
        mViewPager = view.findViewById(R.id.category_main_pager);
        mTabLayout.setTabMode(mOnlyOneTab ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        mViewPager.setAdapter(getCustomPageAdapter());
        mTabLayout.setupWithViewPager(mViewPager);
        int icon = getCustomTabIconResId();
        if (icon != 0) {
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                mTabLayout.getTabAt(i).setIcon(icon);
            }
        }
        customTabLayout(mTabLayout);
        mTabLayout.updateTabViews();
    }

    /** shows the back arrow, which closes the screen */
    public void showBackIcon() {
        if (mBackView == null) {
            return;
        }
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    protected void customTabLayout(CategoryTabLayout tabLayout) {
    }

    protected CategoryPageAdapter getCustomPageAdapter() {
        return new CategoryPageAdapter(getChildFragmentManager(), this);
    }

    /** the icon every tab shows beside its title; 0 for none */
    protected int getCustomTabIconResId() {
        return 0;
    }
}

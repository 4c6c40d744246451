package com.alibaba.wireless.home.v9;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.nav.util.NTool;

import java.util.List;

/**
 * The home tab pages: the first tab gets the main page, the others a sub page, each for its tab's
 * page url.
 */
public class V9HomeTabAdapter extends FragmentStatePagerAdapter {

    protected List<V9TabItem> tabs;
    protected V9HomeFragment v9HomeFragment;
    protected AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    /** The first tab's prefetched layout protocol, rendered before its page url is fetched. */
    protected String mPageData;
    private Fragment mCurrentFragment;

    public V9HomeTabAdapter(FragmentManager fm, List<V9TabItem> tabs, String pageData, V9HomeFragment v9HomeFragment) {
        super(fm);
        this.tabs = tabs;
        this.mPageData = pageData;
        this.v9HomeFragment = v9HomeFragment;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return createMainFragment(tabs.get(position).getPageUrl());
        }
        return createSubFragment(tabs.get(position).getPageUrl());
    }

    protected Fragment createMainFragment(String url) {
        V9HomeMainTabFragment fragment = V9HomeMainTabFragment.newInstance(v9HomeFragment);
        fragment.setArguments(urlArguments(url));
        if (mOnStickScrollListener != null) {
            fragment.setmOnStickScrollListener(mOnStickScrollListener);
        }
        if (mPageData != null) {
            fragment.setLayoutProtocol(mPageData);
        }
        return fragment;
    }

    protected Fragment createSubFragment(String url) {
        V9HomeSubTabFragment fragment = new V9HomeSubTabFragment();
        fragment.setArguments(urlArguments(url));
        return fragment;
    }

    private static android.os.Bundle urlArguments(String url) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("disable_refresh", "false");
        NTool.parseUrlParam(Uri.parse(url).getQuery(), intent);
        return intent.getExtras();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Pages are built again for the new tabs after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public CTRefreshFragment getCurrentRefreshableFragment() {
        if (mCurrentFragment instanceof CTRefreshFragment) {
            return (CTRefreshFragment) mCurrentFragment;
        }
        Log.e("V9HomeTabAdapter", "Fragment not instanecof CTRefreshFragment");
        return null;
    }

    public void setmOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        mOnStickScrollListener = onStickScrollListener;
    }

    public List<V9TabItem> getTabs() {
        return tabs;
    }

    public void setTabs(List<V9TabItem> tabs) {
        this.tabs = tabs;
    }
}

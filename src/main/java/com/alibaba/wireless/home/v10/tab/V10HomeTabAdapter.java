/*
 * Supplies the home ViewPager with one fragment per V10TabItem. Position 0 builds a
 * V10SourceFragment, position 1 a FindFactoryFragment, and any higher position a
 * V10MroTabFragment. Each fragment gets its page URL and the URL's parsed query parameters as
 * arguments. The shared stick-scroll listener reaches a new fragment only if it was set before
 * getItem runs, and the cached page data goes only to the fragment at cachePagePosition.
 * setPrimaryItem records the visible page for getCurrentFragment, and getItemPosition makes the
 * pager rebuild every page on a data change except V10HomeFragment instances.
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.wireless.home.findfactory.FindFactoryFragment;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.v10.V10HomeFragment;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.tabFragment.V10MroTabFragment;
import com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment;
import com.alibaba.wireless.home.v9.CTRefreshFragment;
import com.alibaba.wireless.nav.util.NTool;

import java.util.List;

public class V10HomeTabAdapter extends FragmentStatePagerAdapter {

    private int mNumOfTabs = 1;
    private AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    private V10HomeTabBaseFragment sourceFragment;
    private V10HomeTabBaseFragment findFactoryFragment;
    private V10HomeTabBaseFragment mroFragment;
    private List<V10TabItem> tabs;
    private Fragment mCurrentFragment;
    private String mPageData;
    /**
     * Index of the tab that receives mPageData: 0 is the source tab, 1 the find-factory tab and 2
     * the MRO tab. Any other value means no fragment receives it.
     */
    private int cachePagePosition;

    public V10HomeTabAdapter(FragmentManager fragmentManager, List<V10TabItem> tabs, String pageData, int cachePagePosition) {
        super(fragmentManager);

        this.tabs = tabs;
        // The count is set here; setTabs updates it along with the list.
        this.mNumOfTabs = tabs.size();
        this.mPageData = pageData;
        this.cachePagePosition = cachePagePosition;
    }

    // 0: 货源, 1: 找工厂, 其余: MRO
    @Override
    public Fragment getItem(int position) {
        V10HomeTabBaseFragment fragment;
        if (position == 0) {
            // Each call overwrites this field, so getSourceFragment returns the instance created
            // most recently for this slot.
            sourceFragment = createMainFragment(tabs.get(position).getPageUrl());
            fragment = sourceFragment;
        } else if (position == 1) {
            findFactoryFragment = createFindFactoryFragment(tabs.get(position).getPageUrl());
            fragment = findFactoryFragment;
        } else {
            // Positions 2 and above all share mroFragment, so it holds whichever of them was
            // created last.
            mroFragment = createMroFragment(tabs.get(position).getPageUrl());
            fragment = mroFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    private V10HomeTabBaseFragment createFindFactoryFragment(String pageUrl) {
        FindFactoryFragment fragment = (FindFactoryFragment) FindFactoryFragment.newInstance();
        Uri uri = Uri.parse(pageUrl);
        Intent intent = new Intent();
        intent.putExtra("URL", pageUrl);
        intent.putExtra("disable_refresh", "false");
        // NTool.parseUrlParam copies the URL's query parameters into the Intent extras. Those
        // extras then become the fragment arguments, alongside URL and disable_refresh.
        NTool.parseUrlParam(uri.getQuery(), intent);
        fragment.setArguments(intent.getExtras());
        if (mOnStickScrollListener != null) {
            fragment.setmOnStickScrollListener(mOnStickScrollListener);
        }
        // This fragment receives the cached layout only when position 1 was the cached tab.
        if(mPageData!=null&&cachePagePosition==1){
            fragment.setLayoutProtocol(mPageData);
        }
        return fragment;
    }

    private V10HomeTabBaseFragment createMroFragment(String pageUrl) {
        V10HomeTabBaseFragment fragment =  new V10MroTabFragment();
        Uri uri = Uri.parse(pageUrl);
        Intent intent = new Intent();
        intent.putExtra("URL", pageUrl);
        intent.putExtra("disable_refresh", "false");
        NTool.parseUrlParam(uri.getQuery(), intent);
        fragment.setArguments(intent.getExtras());
        if (mOnStickScrollListener != null) {
            fragment.setmOnStickScrollListener(mOnStickScrollListener);
        }
        if(mPageData!=null&&cachePagePosition==2){
            fragment.setLayoutProtocol(mPageData);
        }
        return fragment;
    }

    private V10HomeTabBaseFragment createMainFragment(String pageUrl) {
        V10HomeTabBaseFragment fragment = V10SourceFragment.newInstance();
        // A null or empty URL falls back to a fixed default source page, so the fragment always
        // gets a URL to parse.
        if(TextUtils.isEmpty(pageUrl)){
            pageUrl = "https://home.example/page/tiaohuo.html?sceneName=chimera_38807";
        }
        Uri uri = Uri.parse(pageUrl);
        Intent intent = new Intent();
        intent.putExtra("URL", pageUrl);
        intent.putExtra("disable_refresh", "false");
        NTool.parseUrlParam(uri.getQuery(), intent);
        fragment.setArguments(intent.getExtras());
        if (mOnStickScrollListener != null) {
            fragment.setmOnStickScrollListener(mOnStickScrollListener);
        }
        if(mPageData!=null&&cachePagePosition==0){
            fragment.setLayoutProtocol(mPageData);
        }
        return fragment;
    }

    public void setmOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        mOnStickScrollListener = onStickScrollListener;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Commits any pending fragment transaction of the adapter before the new primary page is
        // recorded. FragmentStatePagerAdapter does not use the container argument here.
        finishUpdate((ViewGroup) null);

        mCurrentFragment = ((Fragment) object);

        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Logs and returns null when the current page is not a CTRefreshFragment or no page has become
     * primary yet.
     */
    public CTRefreshFragment getCurrentRefreshableFragment() {
        if (mCurrentFragment instanceof CTRefreshFragment) {
            return (CTRefreshFragment) mCurrentFragment;
        }
        Log.e("V9HomeTabAdapter", "Fragment not instanecof CTRefreshFragment");
        return null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        Log.e("getItemPosition", object.toString());
        // A V10HomeFragment is reloaded in place and kept. Any other page gets POSITION_NONE, so
        // notifyDataSetChanged destroys it and recreates it through getItem.
        if (object instanceof V10HomeFragment) {
            ((V10HomeFragment) object).reload(true);
            return POSITION_UNCHANGED;
        } else {
            return POSITION_NONE;
        }
    }

    public List<V10TabItem> getTabs() {
        return tabs;
    }

    /**
     * Copies into the existing list instead of replacing it, so the constructor's list must be
     * mutable and is the same list that getTabs returns. The pager sees the new count only after
     * notifyDataSetChanged.
     */
    public void setTabs(List<V10TabItem> tabs) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        this.mNumOfTabs = this.tabs.size();
    }

    public V10HomeTabBaseFragment getSourceFragment() {
        return sourceFragment;
    }

    public V10HomeTabBaseFragment getFindFactoryFragment() {
        return findFactoryFragment;
    }

    public V10HomeTabBaseFragment getMroFragment() {
        return mroFragment;
    }
}

/*
 * Builds the MRO home tab pages: the main tab becomes an MroHomeMainTabFragmentV2 and the others
 * become MroHomeSubTabFragment. Each page gets as arguments its URL, disable_refresh set to
 * "false", and the URL's query parameters.
 */
package com.alibaba.mro.homepage.v2;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.home.v9.V9HomeFragment;
import com.alibaba.wireless.home.v9.V9HomeTabAdapter;
import com.alibaba.wireless.home.v9.V9TabItem;
import com.alibaba.wireless.nav.util.NTool;

import java.util.List;

public class MroHomeTabAdapter extends V9HomeTabAdapter {
    public MroHomeTabAdapter(FragmentManager fm, List<V9TabItem> tabs, String backgroundColor, V9HomeFragment v9HomeFragment) {
        super(fm, tabs, backgroundColor, v9HomeFragment);
    }

    @Override protected Fragment createMainFragment(String url) {
        MroHomeMainTabFragmentV2 fragment = MroHomeMainTabFragmentV2.newInstance(v9HomeFragment);
        // An empty url falls back to a fixed page URL, so the main tab always has a page to load.
        if (TextUtils.isEmpty(url)) {
            url = "https://cybert.m.1688.com/page/tiaohuo.html?sceneName=chimera_38807";
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("disable_refresh", "false");
        NTool.parseUrlParam(uri.getQuery(), intent);
        fragment.setArguments(intent.getExtras());
        // The listener and page data are passed on only when the adapter holds them; if they are
        // null, the fragment's setters are not called.
        if (mOnStickScrollListener != null) {
            fragment.setmOnStickScrollListener(mOnStickScrollListener);
        }
        if (mPageData != null) {
            fragment.setLayoutProtocol(mPageData);
        }
        return fragment;
    }

    @Override public Fragment getItem(int position) {
        // Positions past the end of the tab list reuse the last tab's page URL, which requires at
        // least one tab.
        if (position < tabs.size()) {
            return super.getItem(position);
        } else {
            return createSubFragment(tabs.get(tabs.size() - 1).getPageUrl());
        }
    }

    @Override protected Fragment createSubFragment(String url) {
        MroHomeSubTabFragment fragment = new MroHomeSubTabFragment();
        // Plain text replacement switches grid layouts to staggered; a URL without that exact pair
        // is used unchanged.
        String newURL = url.replace("pageLayoutType=grid", "pageLayoutType=staggered");
        Uri uri = Uri.parse(newURL);
        Intent intent = new Intent();
        intent.putExtra("URL", newURL);
        intent.putExtra("disable_refresh", "false");
        NTool.parseUrlParam(uri.getQuery(), intent);
        fragment.setArguments(intent.getExtras());
        return fragment;
    }
}

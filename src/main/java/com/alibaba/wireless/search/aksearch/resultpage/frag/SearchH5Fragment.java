/*
 * Lazy-loading web fragment that wraps the WebView created by its superclass in a full-size
 * FrameLayout and pushes it down below the title bar and tab bar. newInstance stores the URL and a
 * lazy flag in the fragment arguments.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.init.UIFrameConfigAdapter;
import com.alibaba.wireless.windvane.web.fragment.LazyAliWindvaneFragment;

public class SearchH5Fragment extends LazyAliWindvaneFragment {

    public static SearchH5Fragment newInstance(String url) {
        Bundle arg = new Bundle();
        SearchH5Fragment fragment = new SearchH5Fragment();
        arg.putString(URL, url);
        arg.putString("isLazy", "true");
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //底下的webview
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
        UIFrameConfigAdapter adapter = SearchConfig.getInstance().getUIFrameConfig();
        // The top margin is the sum of the two configured heights, for example 48 + 40 gives 88,
        // so the web content starts below both bars instead of under them.
        lp.topMargin = adapter.getTitleBarHeight() + adapter.getTabBarHeight();
        v.setLayoutParams(lp);
        rootView.addView(v);


        return rootView;
    }
}

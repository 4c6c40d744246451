/*
 * Supplies the live-stream tab bar with its tab layout and the fragment behind each tab. Tabs of a
 * given type get a Weex fragment from LiveListWeexFragment, and other tabs get a native
 * LiveListContent page. The native page is configured only through string arguments in its Bundle.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.live.business.list.LiveListWeexFragment;
import com.alibaba.wireless.live.business.list.cybert.LiveListContent;

/**
 * 直播 tab列表
 */
public class LiveListTabComponent extends CTTabComponent {

    public LiveListTabComponent(Context context) {
        super(context);
    }

    @Override
    protected int getTabResID() {
        return R.layout.live_list_tab_layout;
    }

    @Override
    public Fragment getWeexFragment(String type) {
        return LiveListWeexFragment.createWeexFragment(type);
    }

    @Override
    public CybertronFragment getCybertronFragment() {
        // Each call builds a new LiveListContent in grid layout, with the lazy flag set. Both
        // values are passed as strings, not booleans.
        CybertronFragment fragment = new LiveListContent();
        Bundle args = new Bundle();
        args.putString("pageLayoutType", "grid");
        args.putString("isLazy", "true");
        fragment.setArguments(args);
        return fragment;
    }
}

/*
 * Supplies one fragment per configured tab and keeps a reference to the page currently in front.
 * Video tabs get a ShortVideoFragment, and cybert tabs get a ShortVideoCyberFragment built from
 * the tab URL and the activity's params, plus its position for preloading. Titles come from the
 * same tab list.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<TabBean> data = new ArrayList<>();
    private Fragment mCurrentFragment;
    private Context context;

    public VideoViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setData(List<TabBean> data) {
        // Stores the caller's list itself rather than a copy and does not notify the pager, so it
        // must be called before setAdapter, as TabController does.
        this.data = data;
    }

    @Override
    public Fragment getItem(int i) {
        TabBean tabBean = data.get(i);
        Fragment fragment;
        if ("video".equals(tabBean.type)) {
            fragment = new ShortVideoFragment();
        } else if ("cybert".equals(tabBean.type)) {
            Map<String, String> params = new HashMap<>();
            if (context instanceof ShortVideoActivity) {
                // Activity params are added only when the adapter was built with a
                // ShortVideoActivity context; otherwise the page gets just the URL's query values.
                params.putAll(((ShortVideoActivity) context).getParams_2());
            }
            fragment = ShortVideoCyberFragment.newInstance(tabBean.url, params);
            ((ShortVideoCyberFragment) fragment).setPageIndex(i);
        } else {
            // A type other than "video" or "cybert" gets an empty page, since the pager does not accept null.
            fragment = new Fragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        finishUpdate(null);
        // Updated each time the pager names its primary page, so getCurrentFragment returns null
        // until the first such call.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).title;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}

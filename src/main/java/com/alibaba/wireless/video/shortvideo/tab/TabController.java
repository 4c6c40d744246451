/*
 * Builds the top tab bar and pager of the short-video screen and starts data loading for
 * neighbouring tabs while the user drags between them. init reads the tab list for the requested
 * tab_type from remote config, falling back to a live tab and a video tab. It then wires the
 * adapter, tab layout and listeners and opens on the video tab. A page-change listener keeps the
 * latest scroll state and feeds scroll offsets into triggerPreload, which asks every
 * IPreloadFragment to preload indices not yet preloaded.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.config.ConfigCenter;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabController {
    private ShortVideoActivity mActivity;
    /**
     * Last state from onPageScrollStateChanged; it starts at 0, the idle state, so nothing is
     * preloaded until a drag begins.
     */
    private int mPageScrollState = 0;
    /**
     * Smallest fraction of a page that must be visible for that page to count as entering view.
     */
    private float mSwiperThreshold = 0.001f;

    /**
     * Indices already sent for preload; entries are only ever added, so each page is preloaded at
     * most once per controller.
     */
    private List<Integer> mHasPreloaded = new ArrayList<>();
    private List<TabBean> tabs;
    private VideoTabLayout tabLayout;
    private ViewPager viewPager;
    private VideoViewPagerAdapter adapter;

    public TabController() {
        tabs = new ArrayList<>();
    }

    public void init(Map<String, String> params, ShortVideoActivity activity) {
        this.mActivity = activity;

        // Config errors are caught and printed, keeping whatever tabs were parsed before the
        // failure, so one bad entry stops the entries after it from being added.
        try {
            Object tabConfig = ConfigCenter.getInstance().getConfig("short_video_tab");
            if (tabConfig instanceof JSONObject) {
                String tab_type = params.get("tab_type");
                // A missing or empty tab_type reads the "default" array.
                if (TextUtils.isEmpty(tab_type)) {
                    tab_type = "default";
                }
                JSONArray jsonArray = ((JSONObject) tabConfig).getJSONArray(tab_type);
                if (jsonArray != null) {
                    for (int index = 0; index < jsonArray.size(); index++) {
                        tabs.add(JSON.parseObject(jsonArray.getJSONObject(index).toJSONString(), TabBean.class));
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Used when the config is missing, is not a JSONObject, lacks the array or yields no tabs;
        // the live tab is flagged with a red dot.
        if (tabs.size() == 0) {
            tabs.add(new TabBean("直播", "https://live.page.example/page/tiaohuo.html?sceneName=chimera_191702&pageLayoutType=staggered", "cybert", true));
            tabs.add(new TabBean("短视频", "", "video", false));
        }

        tabLayout = (VideoTabLayout) activity.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) activity.findViewById(R.id.view_pager);
        adapter = new VideoViewPagerAdapter(activity, activity.getSupportFragmentManager());
        adapter.setData(tabs);
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so with the two fallback tabs
        // both stay created.
        viewPager.setOffscreenPageLimit(2); // 页面缓存数量
        tabLayout.setupWithViewPager(viewPager);

        int defaultSelect = 0;
        // The loop keeps overwriting defaultSelect, so the last tab of type video wins; with none,
        // tab 0 is selected. Every tab with hasRedDot gets a dot with count 1.
        for (int index = 0; index < tabs.size(); index++) {
            TabBean tab = tabs.get(index);
            if ("video".equals(tab.type)) {
                defaultSelect = index;
            }
            if (tab.hasRedDot) {
                tabLayout.setNum(index, 1, true);
            }
        }
        // Selected before the listeners are attached, so this first switch is neither tracked as a
        // tab click nor used for preloading.
        viewPager.setCurrentItem(defaultSelect);
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                triggerPreload(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mPageScrollState = state;
            }
        });
    }

    /**
     * position is the page at the left edge and position + 1 the page at the right edge, so both
     * sides of the gap are checked. The outer test skips all work once both are preloaded.
     */
    private void triggerPreload(int position, float positionOffset) {
        // Preload only happens on user drags, not
        // on settling or programmatic moves. Example: at position 0 with offset 0.3, page 1 is
        // added because 0.3 ≥ 0.001, and page 0 is added because 0.7 ≥ 0.001.
        if (mPageScrollState == ViewPager.SCROLL_STATE_DRAGGING &&
                (!mHasPreloaded.contains(position) || !mHasPreloaded.contains(position + 1))) {
            List<Integer> preloadIndex = new ArrayList<>();
            if (positionOffset >= mSwiperThreshold && !mHasPreloaded.contains(position + 1)) {
                preloadIndex.add(position + 1);
            }
            if (1 - positionOffset >= mSwiperThreshold && !mHasPreloaded.contains(position)) {
                preloadIndex.add(position);
            }
            // Indices are recorded before delivery, and the whole list goes to every
            // IPreloadFragment; each one checks whether its own index is listed.
            if (preloadIndex.size() > 0) {
                mHasPreloaded.addAll(preloadIndex);
                FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
                if (fragmentManager != null) {
                    List<Fragment> fragments = fragmentManager.getFragments();
                    if (fragments != null) {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof IPreloadFragment) {
                                ((IPreloadFragment) fragment).preload(preloadIndex);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A tab tap switches the pager and sends a click event carrying the tab index; unselect and
     * reselect do nothing.
     */
    private OnTabSelectedListener tabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            int position = tab.getPosition();
            viewPager.setCurrentItem(position);
            Map<String, String> spmParams = new HashMap<>();
            spmParams.put("index", "" + position);
            DataTrack.getInstance().viewClick("", "video_tab_Selected", spmParams);
        }

        @Override
        public void onTabUnselected(Tab tab) {

        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    };
}

/*
 * Builds the search result page's tab bar from a SearchTabListDO and drives a ViewPager of per-tab
 * fragments. The host must call bindWithViewPager and bindRootFragment before bindData. bindData
 * then wires the adapter with this component as its fragment generator, marks some tabs with
 * bubble labels that were not dismissed earlier, selects the tab flagged selected, and appends the
 * shown labels to the exposure tracking data. The inner listener reacts to a selection by updating
 * the shared FilterManager, prefetching H5 data, caching dismissed bubbles, sending click
 * tracking, posting an OnTabChangeEvent and resetting FeedbackManager.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.container.windvane.preload.CommonDataPrefetchHelper;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.bundle.AliWeexPageDataTrackFragment;
import com.alibaba.wireless.cybertron.component.tab.IFragmentGenerator;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.roc.app.WeexRocFragment;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.search.aksearch.event.ChangeTabEvent;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.event.OnTabChangeEvent;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchH5Fragment;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchResultFragment;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchResultListFragment;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.weex.WeexPageFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchTabComponent extends RocUIComponent<SearchTabListDO> implements IFragmentGenerator, ISearchTabComponent {
    /**
     * Prefix of the cache keys that hold the last dismissed bubble label per vertical, in the form
     * BUBBLE_LABEL_<verticalProductFlag>.
     */
    private static final String CACHE_KEY = "BUBBLE_LABEL";
    private static final String CACHE_SUFFIX = "KEY_SEARCH_RESULT";
    /**
     * Read in bindData and written in onTabSelected; a label equal to the stored value is not
     * shown again.
     */
    private ContainerCache mCache = new ContainerCache(CACHE_SUFFIX);
    /**
     * H5 tab URLs this instance has already prefetched, so each URL is prefetched at most once
     * while the component lives.
     */
    private Set<String> mH5PrefetchedSet = new HashSet<>();
    /**
     * Last position treated as selected; it is -1 until bindData finds a flagged tab.
     * onTabSelected sends click tracking only when the position differs from it.
     */
    private int selectedIndex = -1;

    public SearchTabComponent(Context context) {
        super(context);
    }

    @Override
    public Class<SearchTabListDO> getTransferClass() {
        return SearchTabListDO.class;
    }

    private DPLTabLayout mTabLayout;

    @Override
    protected View createView() {
        // Inflated without a parent; the layout's root must be a DPLTabLayout or the cast fails.
        mTabLayout = (DPLTabLayout) LayoutInflater.from(mContext).inflate(R.layout.ak_tab_component_layout, null, false);
        return mTabLayout;
    }

    private ViewPagerAdapter mPageAdapter;

    private ViewPager mViewPager;

    @Override
    public void bindWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * Its child FragmentManager backs the pager, and selecting a non-Cybert tab casts it to
     * SearchResultFragment.
     */
    protected Fragment mRootFragment;

    @Override
    public void bindRootFragment(Fragment fragment) {
        this.mRootFragment = fragment;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Only a RocComponent whose data is a SearchTabListDO rebuilds the tabs; any other input
        // stops after super.bindData.
        if (data instanceof RocComponent){
            RocComponent cTabComponent = (RocComponent) data;
            if (cTabComponent.getData() instanceof SearchTabListDO) {
                mData = (SearchTabListDO) cTabComponent.getData();
                FragmentManager fm = getFragmentManager();
                // Without an added root fragment there is no child FragmentManager, so mData is
                // kept but the pager and tabs stay unbuilt.
                if (fm == null) {
                    return;
                }
                List<CTTabDO> dataList = new ArrayList<>();
                dataList.addAll(mData.tabs);

                mPageAdapter = getAdapter(fm);
                mPageAdapter.setData(dataList);
                mPageAdapter.setFragmentGenerator(this);
                mViewPager.setAdapter(mPageAdapter);
                // Keeps up to four pages on each side of the current one alive, so switching
                // between nearby tabs does not recreate their fragments.
                mViewPager.setOffscreenPageLimit(4);

                // 绑定ViewPager
                mTabLayout.setupWithViewPager(mViewPager);
                mTabLayout.setTabTextColors(Color.parseColor("#222222"), Color.parseColor("#FF4000"));
                mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF4000"));
                mTabLayout.setOnTabSelectedListener(new SearchTabSelectedListener());
                mTabLayout.setTabLayoutHeight(SearchConfig.getInstance().getUIFrameConfig().getTabBarHeight());

                int initSelectedIndex = 0;

                // Tab position mapped to the bubble label it should show.
                SparseArray<String> labeledPositions = new SparseArray<>();
                for (int i = 0; i < mData.tabs.size(); i++) {
                    SearchTabDO tab = mData.tabs.get(i);
                    Uri uri = Uri.parse(tab.url);
                    // The flag comes from the tab field and falls back to the URL's
                    // verticalProductFlag parameter; if both are absent, the key becomes
                    // BUBBLE_LABEL_null.
                    String verticalProductFlag = !TextUtils.isEmpty(tab.verticalProductFlag) ? tab.verticalProductFlag : uri.getQueryParameter("verticalProductFlag");
                    // Only the first tab's tabCode is passed to FilterManager here.
                    if (i == 0 && !TextUtils.isEmpty(uri.getQueryParameter("tabCode"))) {
                        FilterManager.getInstance().setTabCode(uri.getQueryParameter("tabCode"));
                    }
                    String key = CACHE_KEY + "_" + verticalProductFlag;
                    String val = (String) mCache.getAsObject(key);
                    // A tab gets a bubble when it is not selected, has floatingText, and that text
                    // differs from the one cached after an earlier tap, so a new text for the same
                    // vertical shows again.
                    if (!tab.selected && !TextUtils.isEmpty(tab.floatingText) && !tab.floatingText.equals(val)) {
                        labeledPositions.put(i, tab.floatingText);
                    }
                }

                // With three or more candidates, one random entry is dropped: three leave two,
                // five leave four. Only one is ever removed.
                if (labeledPositions.size() > 2) {
                    labeledPositions.removeAt((int) Math.floor(Math.random() * labeledPositions.size()));
                }

                // Collects each shown label as <tabCode prefix>:<label>/ for exposure tracking.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < mData.tabs.size(); i++) {

                    SearchTabDO tab = mData.tabs.get(i);
                    Tab realTab = mTabLayout.getTabAt(i);

                    if (labeledPositions.indexOfKey(i) >= 0) {
                        String label = labeledPositions.get(i);
                        if (!TextUtils.isEmpty(label)) {

                            // The content description carries the bubble text, and updateTab lets
                            // the tab's custom view show it.
                            realTab.setContentDescription(label);
                            mTabLayout.updateTab(i);

                            // Keeps the part of tabCode before the first "Tab", so a tabCode of
                            // xTab gives x.
                            stringBuilder.append(Uri.parse(tab.url).getQueryParameter("tabCode").split("Tab")[0]);
                            stringBuilder.append(":");
                            stringBuilder.append(label);
                            stringBuilder.append("/");

                        }
                    }

                    // If several tabs are flagged selected, the last one ends up current.
                    // selectedIndex is set before select(), so any listener call that select()
                    // triggers sees no position change and sends no click tracking.
                    if (tab.selected) {
                        initSelectedIndex = i;
                        selectedIndex = initSelectedIndex;
                        mViewPager.setCurrentItem(initSelectedIndex);
                        realTab.select();
                    }
                }
                // Appends haveTips@<labels>^ to the component's expoData unless it already
                // contains the label string. When no label was shown, the builder is empty,
                // contains returns true and nothing is appended; the same check stops repeat
                // appends when bindData runs again.
                if (cTabComponent.getOriginalData().getJSONObject("trackInfo") != null
                        && cTabComponent.getOriginalData().getJSONObject("trackInfo").getString("expoData") != null
                        && !cTabComponent.getOriginalData().getJSONObject("trackInfo").getString("expoData").contains(stringBuilder)) {
                    String expoData = cTabComponent.getOriginalData().getJSONObject("trackInfo").getString("expoData")
                            + "haveTips@" + stringBuilder + "^";
                    cTabComponent.getOriginalData().getJSONObject("trackInfo").put("expoData", expoData);
                }
            }
        }

    }

    @Override
    protected void onDataChange() {
        // Passes mData to bindData, whose rebuild branch runs only when the argument is a
        // RocComponent.
        super.onDataChange();
        bindData(mData);
    }

    protected FragmentManager getFragmentManager() {
        // Returns null when no root fragment is bound or it is not added, because
        // getChildFragmentManager needs an attached fragment.
        if (mRootFragment != null && mRootFragment.isAdded()) {
            return mRootFragment.getChildFragmentManager();
        }
        return null;
    }

    protected ViewPagerAdapter getAdapter(FragmentManager fm) {
        return new ViewPagerAdapter(fm);
    }

    @Override
    public void changeTab(ChangeTabEvent event) {
        // Selects the first tab whose URL tabCode equals the event's, through the tab layout, so
        // the selection listener handles the change. If no tab matches, the selection stays as it
        // is.
        int position = 0;
        for (SearchTabDO tab : mData.tabs) {
            Uri uri = Uri.parse(tab.url);
            String vertical = !TextUtils.isEmpty(tab.verticalProductFlag) ? tab.verticalProductFlag : uri.getQueryParameter("verticalProductFlag");
            String tabCode = uri.getQueryParameter("tabCode");
            if (event.getTabCode().equals(tabCode)) {
                mTabLayout.selectTab(position);
                break;
            }
            position++;
        }
    }

    @Override
    public Fragment getCybertronFragment() {
        return null;
    }

    @Override
    public Fragment getWeexFragment(String url) {
        // A URL with __weex__=true opens a WeexRocFragment whose arguments hold every query
        // parameter from LayoutProtocolUrlParse plus the full URL under __url__. Any other URL
        // opens a data-tracking Weex page that uses the URL as both bundle and render URL, or gets
        // empty arguments when the URL is empty.
        if (isRoc(url)) {
            Map<String, String> queryMap = LayoutProtocolUrlParse.parse(url);
            Bundle bundle = new Bundle();
            for (String key : queryMap.keySet()) {
                bundle.putString(key, queryMap.get(key));
            }
            bundle.putString("__url__", url);
            return WeexRocFragment.newInstance(bundle);
        } else {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(url)) {
                bundle.putString(WeexPageFragment.FRAGMENT_ARG_BUNDLE_URL, url);
                bundle.putString(WeexPageFragment.FRAGMENT_ARG_RENDER_URL, url);
            }

            Fragment fragment = new AliWeexPageDataTrackFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * True only when the URL has __weex__=true. A parse failure is printed; debug builds rethrow
     * it and release builds return false.
     */
    private boolean isRoc(String url) {
        boolean roc = false;
        try {
            Uri uri = Uri.parse(url);
            Boolean isWeex = "true".equals(uri.getQueryParameter("__weex__"));
            if (isWeex) {
                roc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Global.isDebug()) {
                throw e;
            }
        }
        return roc;
    }

    /**
     * These are compared with SearchTabDO.renderType: an H5 tab is prefetched on selection, and
     * any type other than Cybert clears the ad and sort bar slots.
     */
    public static final String RENDER_TYPE_WEEX = "weex";
    public static final String RENDER_TYPE_H5 = "H5";
    public static final String RENDER_TYPE_CYBERT = "Cybert";

    @Override
    public Fragment getCybertronFragment(String uri) {
        // The product list fragment needs the bound root fragment, both for its activity and as
        // its parent.
        SearchResultListFragment fragment = SearchResultListFragment.newInstance(mRootFragment.getActivity(), uri);
        fragment.setParentFrag(mRootFragment);
        return fragment;
    }

    @Override
    public Fragment getH5Fragment(String url) {
        return SearchH5Fragment.newInstance(url);
    }

    @Override
    public Fragment getParentFragment() {
        return mRootFragment;
    }

    @Override
    public String getPageLifeId() {
        // Returns an empty string when the component or its context is not set.
        if(mRocComponent != null && mRocComponent.getComponentContext() != null){
            return mRocComponent.getComponentContext().getPageContext().getPageId();
        }

        return "";
    }

    /**
     * Handles selections from taps, changeTab and select(). The position is read from the layout
     * rather than from the Tab argument.
     */
    class SearchTabSelectedListener implements OnTabSelectedListener {

        @Override
        public void onTabSelected(Tab tab) {
            final int position = mTabLayout.getSelectedTabPosition();

            // The position indexes mData.tabs, so the tabs list and the layout's tabs must stay in
            // the same order.
            final SearchTabDO tabDO = mData.tabs.get(position);
            String renderType = tabDO.renderType;
            FilterManager.getInstance().setRenderType(renderType);
            mViewPager.setCurrentItem(position);
            // tab切换为h5类型，进行数据预下载
            String url = tabDO.url;
            Uri uri = Uri.parse(url);
            String vertical = !TextUtils.isEmpty(tabDO.verticalProductFlag) ? tabDO.verticalProductFlag : uri.getQueryParameter("verticalProductFlag");
            String tabCode = uri.getQueryParameter("tabCode");
            // Prefetch runs only for an H5 tab with a non-empty URL that is not already in
            // mH5PrefetchedSet.
            if (RENDER_TYPE_H5.equals(tabDO.renderType) && !TextUtils.isEmpty(url) && !mH5PrefetchedSet.contains(url)) {
                Uri dataUri = Uri.parse(url);
                CommonDataPrefetchHelper.getInstance().startPrefetch(dataUri);
                mH5PrefetchedSet.add(url);
            }
            TrackInfoDo trackInfo = tabDO.trackInfo;
            JSONObject trackInfoObj = null;
            // Tracking args come from trackInfo.uiTrackInfo.click.args when every level exists,
            // and they are changed in place.
            if ((trackInfo.uiTrackInfo != null) && (trackInfo.uiTrackInfo.getJSONObject("click") != null) && (trackInfo.uiTrackInfo.getJSONObject("click").getJSONObject("args") != null)) {
                trackInfoObj = trackInfo.uiTrackInfo.getJSONObject("click").getJSONObject("args");
            }
            String contentDesc;
            // Only a normal-type bubble is dismissed on tap. Its text is cached for the vertical
            // so bindData skips it next time, and then it is cleared from the tab; for example,
            // tabCode xTab with label L sets haveTips to x:L. Without a bubble, haveTips is
            // removed from the args.
            if (!TextUtils.isEmpty(tab.getContentDescription()) && "normal".equals(tabDO.floatingTextType)) {
                // 气泡标签点击后写入缓存并清除，不再重复展示
                contentDesc = tab.getContentDescription();
                if (trackInfoObj != null && !TextUtils.isEmpty(tabCode)) {
                    trackInfoObj.put("haveTips", tabCode.split("Tab")[0] + ":" + contentDesc);
                }
                String key = CACHE_KEY + "_" + vertical;
                mCache.put(key, tab.getContentDescription());
                tab.setContentDescription(null);
                mTabLayout.updateTab(position);
            } else if (trackInfoObj != null) {
                trackInfoObj.remove("haveTips");
            }
            // FilterManager is updated before the OnTabChangeEvent is posted, so subscribers see
            // the new tab's vertical flag and code.
            FilterManager.getInstance().setVerticalProductFlag(vertical);
            FilterManager.getInstance().setTabCode(tabCode);

            // A non-product tab hands zero-size placeholder views with fixed ids to the root
            // fragment's ad and sort bar slots; the cast requires the root to be a
            // SearchResultFragment.
            if (!RENDER_TYPE_CYBERT.equals(renderType)){
                // 非商品列表tab类型
                View view = new View(mContext);
                view.setId(R.id.empty_ad_view);
                view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                ((SearchResultFragment)mRootFragment).onRenderAD(view);

                view = new View(mContext);
                view.setId(R.id.empty_sort_view);
                view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                ((SearchResultFragment)mRootFragment).onRenderSortBar(view);
            }

            EventBus.getDefault().post(new OnTabChangeEvent(url, tabCode, renderType));

            // Click tracking fires only on a real position change whose call stack contains a
            // frame matching onClick(DPLTabLayout, so a selection made without that frame is not
            // tracked as a tap.
            if (selectedIndex != position) {
                selectedIndex = position;
                String stackStr = Arrays.toString(Thread.currentThread().getStackTrace());
                if (stackStr.contains("onClick(DPLTabLayout")) {
                    //点击  给TAB埋点
                    ClickHelper.clickComponent("click", trackInfo);
                    DataTrack.getInstance().updatePageProperty(mRootFragment.getActivity(), "from_where", "tabClick");
                }
            }


            // Runs on every selection, after the event is posted.
            FeedbackManager.reset();
        }

        @Override
        public void onTabReselected(Tab tab) {
            // Reselecting only refreshes FilterManager's vertical flag, tab code and render type,
            // with no prefetch, bubble handling, tracking or event.
            final int position = mTabLayout.getSelectedTabPosition();
            final SearchTabDO tabDO = mData.tabs.get(position);
            Uri uri = Uri.parse(tabDO.url);
            String renderType = tabDO.renderType;
            String vertical = !TextUtils.isEmpty(tabDO.verticalProductFlag) ? tabDO.verticalProductFlag : uri.getQueryParameter("verticalProductFlag");
            String tabCode = uri.getQueryParameter("tabCode");
            FilterManager.getInstance().setVerticalProductFlag(vertical);
            FilterManager.getInstance().setTabCode(tabCode);
            FilterManager.getInstance().setRenderType(renderType);
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }
    }
}

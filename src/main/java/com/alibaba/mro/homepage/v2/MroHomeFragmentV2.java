/*
 * Home screen fragment that specialises the shared V9 home fragment with its own views, repository
 * and tab adapter. It reads a page layout protocol in which component 0 configures the search
 * navigator bar and component 1 lists the category tabs. initV9HomeFragment first binds data from
 * the repository cache, then loads fresh data once the app launch completes. bindData applies
 * navigator styling, rebuilds or refreshes the tabs, then themes the tab strip from the tabConfig
 * that getTabListData set. onResume and unhiding pass a popup page address to
 * MroHomeUtil.sendMessageToPoplayer on a background thread.
 */
package com.alibaba.mro.homepage.v2;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.mro.util.MroHomeUtil;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.utils.HomeTraceLogger;
import com.alibaba.wireless.home.v9.HomeTabLayout;
import com.alibaba.wireless.home.v9.V9HomeFragment;
import com.alibaba.wireless.home.v9.V9TabItem;
import com.alibaba.wireless.home.v9.V9ViewPager;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.home.v9.network.CategoryComponentResponse;
import com.alibaba.wireless.home.v9.network.CategoryConfig;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.init.interactive.InteractiveCallback;
import com.alibaba.wireless.init.interactive.LaunchInteractiveManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.title.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MroHomeFragmentV2 extends V9HomeFragment {
    private AlibabaImageView bgImage;
    private RelativeLayout mroNavigatorBarBgLl;
    private MroNavigatorBar mroNavigatorBar;
    private RelativeLayout v2HomeCategoryIconBg;
    private ImageView  v2HomeCategoryIcon;
    private View category;

    public static MroHomeFragmentV2 newInstance() {
        return new MroHomeFragmentV2();
    }

    public static MroHomeFragmentV2 newInstance(Bundle bundle) {
        MroHomeFragmentV2 fragment = new MroHomeFragmentV2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // On notched devices at API 21 or higher the navigator bar is pushed down by the status
        // bar height; nothing happens if the bar was not found or its layout params carry no
        // margins.
        if (NotchUtils.hasNotch(getContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if (null != mroNavigatorBar){
                int topMargin = DisplayUtil.getStatusBarHeight();
                if (mroNavigatorBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                    ((ViewGroup.MarginLayoutParams) mroNavigatorBar.getLayoutParams()).topMargin = topMargin;
                    mroNavigatorBar.requestLayout();
                }
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showPoplayerByLocal();
    }

    @Override
    protected void initHomeRepository() {
        // The tab adapters built below take their first-tab protocol from this repository.
        mRepository = new MroHomeRepository();
    }

    @Override
    protected void initV9HomeFragment(View view, boolean useCacheData) {
        //找到view
        frameLayout = (RelativeLayout) view.findViewById(R.id.v9_home_view);
        mroNavigatorBar = (MroNavigatorBar) view.findViewById(R.id.home_navigator);
        mroNavigatorBarBgLl = (RelativeLayout) view.findViewById(R.id.home_navigator_linear);
        v2HomeCategoryIcon = (ImageView)view.findViewById(R.id.v2_home_category_icon);
        v2HomeCategoryIconBg = (RelativeLayout)view.findViewById(R.id.v2_home_category_icon_bg);
        bgImage = (AlibabaImageView) view.findViewById(R.id.home_navigator_bg_image);
        category = view.findViewById(R.id.v2_home_category);
        // Opens a fixed category page through Nav.
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(getContext()).to(Uri.parse("https://category.example/index.html?sceneName=industry_category_market_homepage&selectedType=&traceId=0b5206a116122368993662427e45b0&spm=a2636b.20572991.kayxidhw.0&__track_uuid=121799108"));
            }
        });
        viewPager = (V9ViewPager) view.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        tabLayout = (HomeTabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setLineColor(getResources().getColor(R.color.v9_home_tab_selected_text_color));
        tabLayout.setTabGravity(0);
        tabLayout.setTabMode(0);
        mRootView = (ViewGroup) view.findViewById(R.id.v9_home_root_layout);

        HomeTraceLogger.homeFragmentInit();
        HomeApmMonitor.getInstance().log("V9HomeFragment bindCacheData time : " + System.currentTimeMillis());
        // Cached data goes either through bindCacheData, which only sets up tabs, or through
        // bindData, which also styles the navigator and tab strip; both read the same repository
        // cache.
        if (useCacheData) {
            bindCacheData(mRepository.getDataFromCache());
        } else {
            bindData(mRepository.getDataFromCache(), false);
        }
        HomeApmMonitor.getInstance().onHomeBindCacheDataFinish();

        // The network load waits until the app launch completes; isInteractive is set only after
        // loadData has been called, and the other two callbacks do nothing.
        LaunchInteractiveManager.getInstance().addListenerWhenInteractive(new InteractiveCallback() {
            @Override
            public void onLaunchCompleted() {
                loadData(false);
                isInteractive = true;
            }

            @Override
            public void onLaunchSKIInteractive() {

            }

            @Override
            public void onLaunchInteractive() {

            }
        });
    }

    @Override
    protected void bindCacheData(LayoutProtocolDO mPageData) {
        // Unlike bindData, this skips navigator setup and setTabTheme and never reloads the
        // current tab.
        if (mPageData == null) return;
        HomeTraceLogger.homeV9BindData();
        this.mPageData = mPageData;
        List<V9TabItem> tabItem= getTabListData(this.mPageData);
        // The adapter is created once and kept; later calls swap its tab list and notify, and
        // setupWithViewPager runs again so the tab strip matches the new titles.
        if (mHomeTabAdapter == null){
            mHomeTabAdapter = new MroHomeTabAdapter(getChildFragmentManager(), tabItem, mRepository.getFirstTabLayoutProtocal(),this);
            if (mOnStickScrollListener != null) {
                mHomeTabAdapter.setmOnStickScrollListener(mOnStickScrollListener);
            }
            viewPager.setAdapter(mHomeTabAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }else{
            mHomeTabAdapter.setTabs(tabItem);
            mHomeTabAdapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(viewPager);
        }
        HomeApmMonitor.getInstance().log("V9HomeFragment bindDataFinish time : " + System.currentTimeMillis());
    }

    @Override
    protected void bindData(LayoutProtocolDO lpdo,final boolean immediateRefresh) {
        if (lpdo == null) {
            return;
        }
        HomeTraceLogger.homeV9BindData();
        mPageData = lpdo;
        // 搜索栏
        try {
            initNavigator();
            getNavigatorSlideData(this.mPageData);
        }catch (Exception ex){
        }

        List<V9TabItem> list = getTabListData(mPageData);

        // needNotify becomes true only when an existing adapter already holds tabs and checkDiff
        // reports a difference; a newly created adapter leaves it false.
        boolean needNotify = false;
        if (mHomeTabAdapter != null && mHomeTabAdapter.getTabs() != null) {
            needNotify = checkDiff(mHomeTabAdapter.getTabs(), list);
        } else if (mHomeTabAdapter == null) {
            mHomeTabAdapter = new MroHomeTabAdapter(getChildFragmentManager(), list, mRepository.getFirstTabLayoutProtocal(), this);
            if (mOnStickScrollListener != null) {
                mHomeTabAdapter.setmOnStickScrollListener(mOnStickScrollListener);
            }
        }
        // A new adapter, or one kept across a recreated view, goes on the current pager.
        if (viewPager.getAdapter() != mHomeTabAdapter) {
            viewPager.setAdapter(mHomeTabAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }

        // Runs after getTabListData so it sees the tabConfig parsed from this data.
        setTabTheme();

        if (needNotify) {
            if (mHomeTabAdapter == null) {
                mHomeTabAdapter = new MroHomeTabAdapter(getChildFragmentManager(), list, mRepository.getFirstTabLayoutProtocal(), this);
                if (mOnStickScrollListener != null) {
                    mHomeTabAdapter.setmOnStickScrollListener(mOnStickScrollListener);
                }
                viewPager.setAdapter(mHomeTabAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                // Replacing the tab list in place keeps the same adapter on the pager;
                // setupWithViewPager is repeated so tab titles follow the new list.
                mHomeTabAdapter.setTabs(list);
                mHomeTabAdapter.notifyDataSetChanged();

                tabLayout.setupWithViewPager(viewPager);
            }
        }else{
            // With unchanged tabs, only the visible tab's refreshable fragment is reloaded, and
            // only while its fragment is added.
            if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null && mHomeTabAdapter.getCurrentFragment().isAdded()) {
                if (mHomeTabAdapter.getCurrentRefreshableFragment() != null) {
                    mHomeTabAdapter.getCurrentRefreshableFragment().reload();
                }
            }
        }

        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(5);
        HomeApmMonitor.getInstance().log("V9HomeFragment bindDataFinish time : " + System.currentTimeMillis());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("MroHomeFragment","onHiddenChanged" + hidden);
        if (!hidden) {
            showPoplayerByLocal();
        }
    }

    /**
     * 在后台线程把弹层地址发送给poplayer
     */
    private void showPoplayerByLocal() {
        // getUserPopUrl reads the settings service on a background thread rather than on the
        // caller's thread.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                MroHomeUtil.sendMessageToPoplayer(getUserPopUrl());
            }
        });
    }

    private String getUserPopUrl(){
        String popularUrl = "https://show.example/brand/maijia/r8bs80u0.html?__pageId__=187492&cms_id=187492&wh_pha=true";
        // When the settings object exists, its home_poplayer value replaces the default address.
        JSONObject setting = (JSONObject) SpacexServiceSupport.instance().getData("mro_biz_setting","mro_home_setting",null);
        if(setting != null){
            popularUrl =  setting.getString("home_poplayer");
            return popularUrl;
        }else
           return popularUrl;
    }

    @Override
    protected void getNavigatorSlideData(LayoutProtocolDO lpdo){
        // Component 0 holds the search bar data; the hot words come from its industryHotword.words
        // array, and the bar is left unchanged when that object is missing or the data parses to
        // null.
        CTComponentDO ctcdo = lpdo.getComponents().get(0);
        JSONObject componentData = (JSONObject) JSONObject.parseObject(ctcdo.getComponentData());
        if (null == componentData){
            return;
        }
        if (null != componentData.getJSONObject("industryHotword")){
            JSONArray inputInfos = componentData.getJSONObject("industryHotword").getJSONArray("words");
            mroNavigatorBar.setWord(inputInfos);
        }
    }

    @Override
    protected List<V9TabItem> getTabListData(LayoutProtocolDO lpdo) {
        ArrayList<V9TabItem>list = new ArrayList<>();
        // Component 1 holds the category tabs; its type and id are joined into the tracking
        // argument, e.g. type cat and id 7 give cat_7.
        CTComponentDO ctcdo = lpdo.getComponents().get(1);

        slideArg1 = ctcdo.getComponentType();
        slideArg1 += "_" + ctcdo.getId();
        slideSpmc = ctcdo.getSpmc();
        CategoryComponentResponse ccr = (CategoryComponentResponse) JSON.parseObject(ctcdo.getComponentData(),CategoryComponentResponse.class);
        list.addAll(ccr.categoryConfig.list.items);

        // Without a staticPromotionConfig a default config is built: not white style, with a white
        // background color.
        if(ccr.staticPromotionConfig != null){
            tabConfig = ccr.staticPromotionConfig;
        }else {
            tabConfig = new CategoryConfig();
            tabConfig.isWhiteStyle = "false";
            tabConfig.bgImageColor = "#FFFFFF";
        }

        // Boolean.parseBoolean is true only for the text true, ignoring case; null or any other
        // value picks the dark icon.
        if(Boolean.parseBoolean(tabConfig.isWhiteStyle))
            v2HomeCategoryIcon.setImageResource(R.drawable.v2_fenlei_icon_light);
        else
            v2HomeCategoryIcon.setImageResource(R.drawable.v2_fenlei_icon);

        // A null or unparsable color makes parseColor throw, so the icon background falls back to
        // white.
        try {
            v2HomeCategoryIconBg.setBackgroundColor(Color.parseColor(tabConfig.bgImageColor));
        }catch (Exception e){
            v2HomeCategoryIconBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        viewPager.setAbTextHotWords(false);

        // An exposure event is logged each time tab data is read, which happens on every cache or
        // network bind.
        HashMap<String, String> map = new HashMap<>();
        map.put("spm-cnt", slideSpmc);
        DataTrack.getInstance().viewExpose(null, slideArg1, 0L, map);

        return list;
    }

    @Override
    protected boolean checkDiff(List<V9TabItem> l1, List<V9TabItem> l2) {

        return super.checkDiff(l1,l2);
    }

    /**
     * This override and showTabLayout are empty, so calls from the base class leave the tab layout
     * as it is.
     */
    @Override
    public void hideTabLayout() {

    }

    @Override
    public void showTabLayout() {

    }

    @Override
    protected void initNavigator(){
        // A new Config is built on every call, so no values carry over from an earlier bind.
        config = new Config();
        try {
            if(mPageData.getComponents().size()>0){
                CTComponentDO ctcdo = mPageData.getComponents().get(0);
                JSONObject componentData = (JSONObject)JSONObject.parse(ctcdo.getComponentData());
                JSONObject searchBarStaticData = (JSONObject)componentData.get("searchBarStaticData");
                // A missing isWhiteStyle key makes toString throw, and a missing
                // searchBarStaticData or a bad color also throws; each case lands in the catch
                // below, which applies the default config.
                config.isWhiteStyle = searchBarStaticData.getBoolean("isWhiteStyle").toString();
                // The bar's own config always gets this fixed background, while the surrounding
                // container takes the configured backgroundColor.
                config.backgroundColor = "#00ffffff";
                config.backgroundImage = searchBarStaticData.getString("backgroundImage");
                mroNavigatorBar.setConfig(config);
                if (!TextUtils.isEmpty(searchBarStaticData.getString("backgroundColor"))) {
                    mroNavigatorBarBgLl.setBackgroundColor(Color.parseColor(searchBarStaticData.getString("backgroundColor")));
                } else {
                    mroNavigatorBarBgLl.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                // 背景图片
                bgImage.setImageUrl(searchBarStaticData.getString("backgroundImage"));
            }else{
                config.isWhiteStyle = "false";
                config.backgroundColor = "#FFFFFF";
                mroNavigatorBar.setConfig(config);
                mroNavigatorBarBgLl.setBackgroundColor(Color.parseColor(config.backgroundColor));
                bgImage.setImageUrl(config.backgroundImage);
            }
        }catch (Exception e){
            config.isWhiteStyle = "false";
            config.backgroundColor = "#FFFFFF";
            mroNavigatorBar.setConfig(config);
            mroNavigatorBarBgLl.setBackgroundColor(Color.parseColor(config.backgroundColor));
            bgImage.setImageUrl(config.backgroundImage);
        }

    }

    @Override
    protected void setTabTheme() {
        // White style needs all three: a tabConfig, isWhiteStyle parsing as true, and a non-empty
        // bgImageColor; otherwise dark tab text on a white frame is used.
        if (tabConfig != null && Boolean.parseBoolean(tabConfig.isWhiteStyle) && !TextUtils.isEmpty(tabConfig.bgImageColor)) {
            try {
                frameLayout.setBackgroundColor(Color.parseColor(tabConfig.bgImageColor));
            } catch (Exception e) {
                frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            tabLayout.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"));
            tabLayout.requestLayout();
            isWhiteStyle = true;
        } else {
            tabLayout.setTabTextColors(Color.parseColor("#222222"), Color.parseColor("#222222"));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#222222"));
            tabLayout.requestLayout();
            frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            isWhiteStyle = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mro_home_fragment_v2;
    }

}

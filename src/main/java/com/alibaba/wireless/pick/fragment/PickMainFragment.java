/*
 * Hosts the pick feed screen: a title bar with a search hint, seller and supplier shortcuts, a
 * fixed notice entry, and a tab strip bound to a ViewPager of child pages. onCreateView finds the
 * views first and then starts four independent requests (tabs, search hint, user identity, publish
 * permission), whose callbacks fill those views in whatever order they return. The tab type from
 * the arguments or from selectTab is matched against each tab's jump URL to pick the starting
 * page. A posted NoticeAnimEvent plays a pulse on the notice dot, and tab changes restyle tab text
 * and log page enter and leave.
 */
package com.alibaba.wireless.pick.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.pick.action.request.GetFeedTypeResponseData;
import com.alibaba.wireless.pick.action.request.GetUserIdentityResponseData;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.pick.event.NoticeAnimEvent;
import com.alibaba.wireless.pick.repository.PickRepository;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.title.SpmUtil;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Each click on its child views goes through the single onClick below, which dispatches on view
 * id.
 */
public class PickMainFragment extends Fragment implements View.OnClickListener {

    public static final
    String URL_SELLER_FEEDS = "https://cybert.m.1688.com/page/tiaohuo.html?sceneName=tiaohuo_my_feeds";
    public static final String URL_MY_SUPPLIER = "http://air.1688.com/apps/alim/rax-cbu-my-supplier/list.html?wh_weex=true";
    /**
     * Starts as the built-in supplier list address; getSupplierUrl overwrites it with any
     * non-empty remote value and keeps that value for later calls.
     */
    private String mySupplierUrl = URL_MY_SUPPLIER;

    private AlibabaImageView aivNav;
    private ImageView ivLeft;
    private ImageView ivRight;
    private ImageView ivBack;
    private ImageView ivCreateFeed;
    private DPLTabLayout mTabLayout;
    private TextView tvCalDay;
    private TextView tvTitle;
    private RelativeLayout mFixedTabItem;
    private View noticeDot;
    private View noticeDotBig;
    private ViewPager mViewPager;
    /**
     * Tabs from the last accepted response; loadTabData compares a new response against it to skip
     * an identical rebuild.
     */
    private List<GetFeedTypeResponseData.NavigationItem> navigationItems;
    private FragmentManager mChildFragmentManager;
    private ViewPagerAdapter mViewPagerAdapter;
    private AppBarLayout mAppBarLayout;
    /**
     * Substring matched against tab jump URLs by getTabIndex; it can be replaced by selectTab
     * before or after the tabs load.
     */
    private String tabType;
    /**
     * The entry behind mFixedTabItem; onClick reads its jump URL, and it stays null until a tab
     * response carries one.
     */
    private GetFeedTypeResponseData.NavigationItem fixedNavigationItem;
    private boolean hasPublishVideoAuthority = false;    // 判断是否有发布视频权限
    private AlibabaTitleBarView mTitleBarView;
    private SpacexService mSpacex = SpacexServiceSupport.instance();
    private ImageService mImageService;
    private View vQueryContainer;
    private TextView tvQuery; //搜索框


    /**
     * Stores the tab type under the "tabType" key, which onAttach reads back, so instances should
     * be created here rather than through the bare constructor.
     */
    public static Fragment newInstance(String tabType) {
        PickMainFragment fragment = new PickMainFragment();
        Bundle in = new Bundle();
        in.putString("tabType", tabType);
        fragment.setArguments(in);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is only non-null when the fragment came from newInstance or had arguments
        // set by other code.
        tabType = getArguments().getString("tabType");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.pick_v7_main_frag, null);
        // onCreateView can run again for the same fragment instance, so the isRegistered check
        // stops a second registration; onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mImageService = ServiceManager.get(ImageService.class);
        mChildFragmentManager = getChildFragmentManager();
        // Views must be found before the requests below start, because each request callback
        // writes straight into these fields.
        initView(rootView);
        loadTabData();
        loadQueryData();
        checkUserIdentity();
        checkPublishFeedAuth();

        // On notched screens the header gets a top margin equal to the status bar height so it
        // sits below the status bar; nothing changes if its layout params carry no margins.
        if (NotchUtils.hasNotch(getContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBar = DisplayUtil.getStatusBarHeight();
            View view = rootView.findViewById(R.id.header);
            ViewGroup.LayoutParams lp;
            lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lpm = (ViewGroup.MarginLayoutParams) lp;
                lpm.topMargin = statusBar;
                view.requestLayout();
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Only forwards to the current page when it is a V7PickFragmentContent; it does nothing before
     * the tabs have loaded.
     */
    public void refresh() {
        if (null != mViewPagerAdapter && mViewPagerAdapter.getCurrentFragment() instanceof V7PickFragmentContent) {
            ((V7PickFragmentContent)mViewPagerAdapter.getCurrentFragment()).refresh();
        }
    }

    /**
     * initTitleView is called right after mTitleBarView is found because it sets up that bar and
     * reads it.
     */
    private void initView(View rootView) {
        mTitleBarView = (AlibabaTitleBarView) rootView.findViewById(R.id.pick_title_bar);

        initTitleView();
        ivCreateFeed = (ImageView) rootView.findViewById(R.id.create_feed);
        noticeDot = rootView.findViewById(R.id.view_notice_dot);
        noticeDotBig = rootView.findViewById(R.id.view_notice_dot_big);
        mFixedTabItem = (RelativeLayout) rootView.findViewById(R.id.rl_fixed_tab_item);
        mTabLayout = (DPLTabLayout) rootView.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tvCalDay = (TextView) rootView.findViewById(R.id.tv_cal_day);

        mFixedTabItem.setOnClickListener(this);
        ivCreateFeed.setOnClickListener(this);
        mAppBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);

        // The listener only logs the offset and does not change any layout.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                Log.d("verticalOffset", verticalOffset + "");
            }
        });

        aivNav = (AlibabaImageView) rootView.findViewById(R.id.iv_nav_bg);
    }

    /**
     * The custom title layout replaces the bar's centre view, and its icons and search box all
     * share this fragment's onClick.
     */
    private void initTitleView() {
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.pick_title_bar_view, null);

        mTitleBarView.setBarUIElementColorStyle(1);
        mTitleBarView.setBackViewVisibility(View.GONE);
        mTitleBarView.setBarBackgroundColor(Color.parseColor("#FF742C"));
        mTitleBarView.setCenterCustomView(titleView);

        ivRight = titleView.findViewById(R.id.iv_right);
        ivLeft = titleView.findViewById(R.id.iv_left);
        tvTitle = titleView.findViewById(R.id.tiaohuo_title);
        ivBack = titleView.findViewById(R.id.tiaohuo_iv_back);
        vQueryContainer = titleView.findViewById(R.id.ll_query_container);
        tvQuery = titleView.findViewById(R.id.tv_query_key);

        vQueryContainer.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        // When the host activity is "PickActivity", the title and back icon finish the activity.
        // Under any other host the back icon and the more button are hidden instead.
        if (!isInHomeTab()) {
            tvTitle.setOnClickListener(this);
            ivBack.setOnClickListener(this);
        } else {
            ivBack.setVisibility(View.GONE);
            mTitleBarView.setMoreBtnVisibility(View.GONE);
        }

    }

    /**
     * The new type is kept even when the views or adapter are not ready yet, so loadTabData
     * applies it once the tabs arrive. Otherwise it selects the matching tab at once.
     */
    public void selectTab(String tabType) {

        if (TextUtils.isEmpty(tabType)) {
            return;
        }
        this.tabType = tabType;
        if (null != mViewPager && null != mTabLayout && null != mViewPagerAdapter) {
            mTabLayout.selectTab(getTabIndex(navigationItems));
        }
    }

    private void checkPublishFeedAuth() {
        // Without a login the request is skipped, and the publish button keeps whatever visibility
        // the layout gives it.
        if (!AliMemberHelper.getService().isLogin()) {   // 未登录状态下不查询发布权限
            return;
        }
        PickActionBO.getInstance().queryPublishFeedAuth(new V5RequestListener2<QueryPublishAuthorityResponseData>() {

            @Override
            public void onUINoData() {
                ivCreateFeed.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUIDataArrive(Object requestAdapter, QueryPublishAuthorityResponseData data) {
                // A null response or result model leaves both the button and
                // hasPublishVideoAuthority unchanged.
                if (null == data || null == data.getResultModel()) {
                    return;
                }

                QueryPublishAuthorityResponseData.ResultModel resultModel = data.getResultModel();
                if (resultModel.isHasPublishAuthority()) {
                    ivCreateFeed.setVisibility(View.VISIBLE);
                } else {
                    ivCreateFeed.setVisibility(View.INVISIBLE);
                }
                // Read later by startCreateFeedActivity, which puts it in the publish page URL.
                hasPublishVideoAuthority = resultModel.isHasPublishVideoAuthority();
            }

            @Override
            public void onUINoNet() {
                ivCreateFeed.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUIProgress(Object requestAdapter, String finishStep, int progress, int total) {

            }
        });


    }

    /**
     * 加载Tab数据
     */
    private void loadTabData() {
        PickRepository.getInstance().loadTabs(new V5RequestListener2<GetFeedTypeResponseData>() {

            @Override
            public void onUINoData() {

            }

            @Override
            public void onUIDataArrive(Object requestAdapter, GetFeedTypeResponseData data) {

                // The callback can arrive after the fragment is detached; in that case the child
                // fragment manager and views cannot be used, so the response is only logged.
                if (isAdded()&&null != mChildFragmentManager) {
                    if (null == data || null == data.getNavigations() || data.getNavigations().isEmpty()) {
                        Log.a("load_tab_data_fail", "tab data is empty");
                        return;
                    }

                    // If the tab list equals the current one and the adapter is still on the
                    // pager, nothing is rebuilt, which keeps the existing child pages and the
                    // selected tab.
                    if (null != navigationItems && navigationItems.equals(data.getNavigations())
                            && null != mViewPagerAdapter && mViewPager.getAdapter() == mViewPagerAdapter) {
                        return;
                    }

                    navigationItems = data.getNavigations();
                    setupNoticeItem(data);
                    setupHeaderStyle(data);

                    // A fresh adapter replaces any previous one, and the tab layout is then
                    // rebound to the pager before the selection listener is set.
                    mViewPagerAdapter = new ViewPagerAdapter(mChildFragmentManager);
                    mViewPagerAdapter.setData(data.getNavigations());
                    mViewPager.setAdapter(mViewPagerAdapter);
                    mTabLayout.setupWithViewPager(mViewPager);
                    mTabLayout.setOnTabSelectedListener(new PickTabSelectedListener());
                    // Index 0 gets the page enter and spm logging here directly. Any other index
                    // goes through selectTab, which leaves that work to PickTabSelectedListener;
                    // for example, a match at index 2 selects tab 2, and the listener logs
                    // "tiaohuotabpage2".
                    if (getTabIndex(data.getNavigations()) == 0) {
                        UTLog.pageEnter(getActivity(), "tiaohuotabpage" + 0);
                        SpmManager.getInstance().addSpmCnt(mViewPagerAdapter.getPageSpm(0),"custom");
                    } else {
                        mTabLayout.selectTab(getTabIndex(data.getNavigations()));
                    }
                } else {
                    Log.a("load_tab_data_fail", "main fragment have not been added.");
                }
            }

            @Override
            public void onUINoNet() {
            }

            @Override
            public void onUIProgress(Object requestAdapter, String currentStep, int totalSize,
                                     int completeSize) {
            }
        });
    }

    /**
     * 加载搜索框数据
     */
    private void loadQueryData() {
        // The "quantity" field of the result becomes the search box hint; a null result or an
        // empty value leaves the hint as it was.
        PickRepository.getInstance().getQueryData("584641", new PickRepository.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (null != result) {
                    final String quantity = result.getString("quantity");

                    if (null != tvQuery && !TextUtils.isEmpty(quantity)) {
                        // The text change and the exposure log are posted through
                        // Handler_.getInstance() instead of running inside the callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                tvQuery.setText(quantity);
                                UTLog.viewExposeWithSpm("searchBarExpose","a262eq.11260812.pickHeader.0");
                            }
                        });

                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * When the response has no fixed item, the entry, the dot and the day text all keep their
     * current state.
     */
    private void setupNoticeItem(GetFeedTypeResponseData data) {
        fixedNavigationItem = data.getFixedItem();
        if (null != fixedNavigationItem) {
            // The entry is shown only when it has somewhere to jump to, matching the check in
            // onClick.
            mFixedTabItem.setVisibility(TextUtils.isEmpty(fixedNavigationItem.getJumpUrl()) ? View.GONE : View.VISIBLE);
            noticeDot.setVisibility(fixedNavigationItem.isBubble() ? View.VISIBLE : View.GONE);
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(System.currentTimeMillis());
            // Shows today's day of month as plain text, for example "7" on the seventh.
            tvCalDay.setText(ca.get(Calendar.DAY_OF_MONTH) + "");
        }
    }

    /**
     * The title image is applied only when present. The nav background image is bound when present
     * and otherwise hidden, as it also is when there is no head style.
     */
    private void setupHeaderStyle(GetFeedTypeResponseData data) {
        if (data == null || null == data.getHeadStyle()) {
            aivNav.setVisibility(View.GONE);
            return;
        }
        String titleBackground = data.getHeadStyle().getTitleBackgroundImage();
        String headBackground = data.getHeadStyle().getNavBackgroundImage();
        if (!TextUtils.isEmpty(titleBackground)) {
            mTitleBarView.setBarBackgroundImage(titleBackground);
        }
        if (!TextUtils.isEmpty(headBackground)) {
            mImageService.bindImage(aivNav, headBackground);
        } else {
            aivNav.setVisibility(View.GONE);
        }
    }


    /**
     * textSize is in dp and is turned into pixels, so 15 becomes 15 dp for the current screen
     * density. Tab views whose content is not a TextView are left alone.
     */
    private void setTabTextStyle(TabView tabView, int textSize, int textStyle) {
        if (tabView.getContentView() instanceof TextView) {
            TextView textView = (TextView) tabView.getContentView();
            //未选中14，选中时15并加粗
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dipToPixel(textSize));
            textView.setTypeface(null, textStyle);
        }
    }

    private void checkUserIdentity() {
        // The flag is true when no session id is stored. The branch below runs only when a session
        // id exists: it shows the right icon and asks whether the user is a seller.
        boolean isLogin = TextUtils.isEmpty(LoginStorage.getInstance().getSid());
        if (!isLogin) {
            if (null != ivRight) {
                ivRight.setVisibility(View.VISIBLE);
            }

            PickActionBO.getInstance().getUserIdentity(new V5RequestListener2<GetUserIdentityResponseData>() {
                @Override
                public void onUIDataArrive(Object requestAdapter, final GetUserIdentityResponseData response) {
                    // Only an identity of exactly "seller" counts, and a null response counts as
                    // not a seller. The result decides whether the left icon (the seller's own
                    // feeds) is shown.
                    final boolean isSeller = null != response && "seller".equals(response.getUserIdentity());
                    // The visibility change is posted through Handler_.getInstance() rather than
                    // made inside the callback.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ivLeft.setVisibility(isSeller ? View.VISIBLE : View.GONE);
                        }
                    });

                }

                @Override
                public void onUINoNet() {

                }

                @Override
                public void onUINoData() {

                }

                @Override
                public void onUIProgress(Object requestAdapter, String finishStep, int progress, int total) {

                }
            });
        } else {
            // With no session, both shortcut icons are hidden.
            if (null != ivRight && null != ivLeft) {
                ivRight.setVisibility(View.GONE);
                ivLeft.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int vid = v.getId();

        if (vid == R.id.iv_left) {
            UTLog.pageButtonClick("tiaohuo_my_message_management");
            String sellerId = AliMemberHelper.getService().getLoginId();
            // Adds the current login id as the supplier id, along with a fixed title, to the
            // seller feeds address.
            Uri uri = Uri.parse(URL_SELLER_FEEDS + "&supplierLoginId=" + sellerId + "&title=我的动态");
            Nav.from(getActivity()).to(uri);

        } else if (vid == R.id.iv_right) {
            UTLog.pageButtonClick("tiaohuo_my_relation");
            Uri uri = Uri.parse(getSupplierUrl());
            Nav.from(getActivity()).to(uri);
        } else if (vid == R.id.rl_fixed_tab_item) {
            if (null != fixedNavigationItem && !TextUtils.isEmpty(fixedNavigationItem.getJumpUrl())) {
                Uri uri = Uri.parse(fixedNavigationItem.getJumpUrl());
                Nav.from(getActivity()).to(uri);
            }

        } else if (vid == R.id.create_feed) {
            startCreateFeedActivity();
        } else if (vid == R.id.tiaohuo_title || vid == R.id.tiaohuo_iv_back) {
            // Only reachable when not in the home tab, since initTitleView wires these two views
            // only in that case.
            getActivity().finish();
        } else if (vid == R.id.ll_query_container) {
            //搜索框点击事件
            onSearchClick(v);
        }
    }

    /**
     * Logs the search click with a fixed spm, then opens the search input page and passes the
     * current hint text. The hint is empty when tvQuery was never found.
     */
    protected void onSearchClick(View view) {

        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("spm-cnt", "a262eq.11260812.pickHeader.0");
        properties.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_search", properties);

        Intent intent = new Intent();
        String hint="";
        if(null!=tvQuery){
            hint=tvQuery.getText().toString();
        }
        intent.putExtra("from_home_searchbar", true);
        intent.putExtra("hintText",hint);
        Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery("http://search.m.1688.com/input/index.htm","a262eq.11260812.pickHeader.0")), intent);
    }

    private String getSupplierUrl() {
        // Reads the "mySupplierUrl" key from the "tiaohuo"/"base" config. A missing, non-object or
        // empty value keeps the previous URL.
        JSON result = mSpacex.getData("tiaohuo", "base");
        if (null != result) {
            if (result instanceof JSONObject) {
                if (((JSONObject) result).containsKey("mySupplierUrl")) {
                    if (!TextUtils.isEmpty(((JSONObject) result).getString("mySupplierUrl"))) {
                        mySupplierUrl = ((JSONObject) result).getString("mySupplierUrl");
                    }

                }
            }
        }
        return mySupplierUrl;
    }

    /**
     * Runs on the main thread and only while getUserVisibleHint() is true. The big dot grows to
     * four times its size over 500 ms, holds for 1000 ms, and shrinks back over 500 ms. After
     * about two seconds it is hidden and the small dot is left showing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NoticeAnimEvent event) {
        if (getUserVisibleHint()) {
            noticeDotBig.setVisibility(View.VISIBLE);
            noticeDotBig.animate().setDuration(500).scaleX(4).scaleY(4).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noticeDotBig.animate().setDuration(500).scaleX(1).scaleY(1).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    noticeDotBig.setVisibility(View.INVISIBLE);
                                    noticeDot.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }, 1000);
                }
            });

        }
    }

    private void startCreateFeedActivity() {
        UTLog.pageButtonClick("tiaohuo_message_publish");
        // The boolean is appended as "true" or "false", based on the last publish permission
        // response; it stays false if that response never arrived.
        final Uri publishFeedUri = Uri.parse("http://pickgoods.m.1688.com/public.htm?hasPublishVideoAuthority=" + hasPublishVideoAuthority);
        Nav.from(null).to(publishFeedUri);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Tab listener callbacks fire only on tab changes, so coming back to the screen logs the
        // current page here; nothing is logged before the tabs load.
        if (null != mViewPager && mViewPagerAdapter != null) {
            UTLog.pageEnter(getActivity(), "tiaohuotabpage"+mViewPager.getCurrentItem());
            SpmManager.getInstance().addSpmCnt(mViewPagerAdapter.getPageSpm(mViewPager.getCurrentItem()),"custom");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns the index of the first tab whose jump URL contains tabType, or 0 when there is no
     * match, no type or no list. For example, type "video" against URLs "a?t=hot" and "a?t=video"
     * gives 1. Each item's jump URL must be non-null for the contains call.
     */
    private int getTabIndex(List<GetFeedTypeResponseData.NavigationItem> navigationItems) {
        int index = 0;
        if (TextUtils.isEmpty(tabType) || null == navigationItems) {
            return 0;
        } else {
            for (int i = 0; i < navigationItems.size(); i++) {
                if (navigationItems.get(i).getJumpUrl().contains(tabType)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Keeps the tab text style in step with the selection: 15 bold for the selected or reselected
     * tab, 14 normal for the others. It also pairs page leave and page enter logging with each
     * change.
     */
    class PickTabSelectedListener implements OnTabSelectedListener {

        @Override
        public void onTabSelected(Tab tab) {

            final int position = tab.getPosition();

            final TabView tabView = mTabLayout.getTabViewByIndex(position);
            setTabTextStyle(tabView, 15, Typeface.BOLD);
            UTLog.pageEnter(getActivity(), "tiaohuotabpage" + position);
            SpmManager.getInstance().addSpmCnt(mViewPagerAdapter.getPageSpm(position),"custom");
            // Moves the pager to the tab's page, so selecting a tab from code also switches the
            // page.
            mViewPager.setCurrentItem(position);
        }

        @Override
        public void onTabUnselected(Tab tab) {

            final int position = tab.getPosition();
            final TabView tabView = mTabLayout.getTabViewByIndex(position);
            setTabTextStyle(tabView, 14, Typeface.NORMAL);
            // Logs a page leave for the old tab; onTabSelected then logs the page enter for the
            // new one.
            UTLog.pageLeave(getActivity());
        }

        @Override
        public void onTabReselected(Tab tab) {

            final int position = tab.getPosition();
            final TabView tabView = mTabLayout.getTabViewByIndex(position);
            setTabTextStyle(tabView, 15, Typeface.BOLD);
        }
    }

    /**
     * Depends on the host activity's simple class name: any host not named "PickActivity" counts
     * as the home tab. getActivity() must be non-null, which holds while the view is being
     * created.
     */
    private boolean isInHomeTab() {
        return !(getActivity().getClass().getSimpleName().equals("PickActivity"));
    }
}

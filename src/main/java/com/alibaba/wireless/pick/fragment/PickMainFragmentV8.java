/*
 * Hosts a header title bar, a tab strip and a ViewPager of child pages built from a navigation
 * list that a repository loads asynchronously. onAttach copies the arguments into paramsFromUrl
 * and tabType. onCreateView builds the views and then starts three requests: the tab list, the
 * user identity and the publish authority. Their callbacks write into views that must already
 * exist. When tab data arrives, navigationItems becomes the shared state: the adapter, each tab's
 * style, the bubble badges and the initial selection all come from it, and later tab clicks and
 * EventBus events index into it by tab position.
 */
package com.alibaba.wireless.pick.fragment;

import android.content.Context;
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
import android.widget.FrameLayout;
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
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.pick.action.request.GetFeedTypeResponseData;
import com.alibaba.wireless.pick.action.request.GetUserIdentityResponseData;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.pick.event.NoticeAnimEvent;
import com.alibaba.wireless.pick.event.ScrollActionEvent;
import com.alibaba.wireless.pick.event.SwitchFragEvent;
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
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PickMainFragmentV8 extends Fragment implements View.OnClickListener {

    /**
     * Default page for the right header icon; getSupplierUrl returns it unless remote config
     * supplies a non-empty replacement.
     */
    public static final String URL_MY_SUPPLIER = "http://air.1688.com/apps/alim/rax-cbu-my-supplier/list.html?wh_weex=true";
    /**
     * Already carries a query string, so onClick and the seller menu append supplierLoginId and
     * title with '&'.
     */
    public static final String URL_SELLER_FEEDS = "https://cybert.m.1688.com/page/tiaohuo.html?sceneName=chimera_5983";
    /**
     * Filled in onAttach with every argument key and value, then passed as the request parameters
     * of loadTabsV8.
     */
    private Map<String, Object> paramsFromUrl = new HashMap<>();
    private DPLTabLayout mTabLayout;
    private ViewPager mViewPager;
    private AlibabaImageView aivNav;
    /**
     * navId of the tab to select first; read from the arguments and replaced by selectTab. Empty
     * or unmatched means index 0 in getTabIndex.
     */
    private String tabType;
    private ViewPagerAdapter mViewPagerAdapter;
    private ImageView ivRight, ivBack;

    private FrameLayout ivBackLayout;
    private int TextID = android.R.id.text1;
    private TextView tvTitle, tvCalDay;
    private TextView tvQuery;
    private AppBarLayout mAppBarLayout;

    private RelativeLayout mFixedTabItem;

    private AlibabaTitleBarView mTitleBarView;
    private AlibabaImageView headerBackground;//头部背景图片
    private ImageService mImageService;
    private FragmentManager mChildFragmentManager;

    private View vQueryContainer;

    /**
     * Remote config source read on each getSupplierUrl call.
     */
    private SpacexService mSpacex = SpacexServiceSupport.instance();

    /**
     * Starts as the constant and is overwritten whenever config has a non-empty mySupplierUrl; the
     * override stays for later calls even if config later drops the key.
     */
    private String mySupplierUrl = URL_MY_SUPPLIER;

    /**
     * noticeDotBig is the dot scaled up and down by the NoticeAnimEvent animation; noticeDot is
     * the small dot shown once the animation ends.
     */
    private View noticeDotBig, noticeDot;

    /**
     * setTabItemStyle maps an empty or "text" item tabType to this style and any other value to
     * TAB_STYLE_ICON.
     */
    private static final String TAB_STYLE_TEXT = "text";
    private static final String TAB_STYLE_ICON = "icon";
    /**
     * Null until the first non-empty tab response; index i matches tab position i and adapter page
     * i. The list is the response's own list, so checkNum's changes land in the response items.
     */
    private List<GetFeedTypeResponseData.NavigationItem> navigationItems;

    /**
     * 是否有权限发布视频动态
     */
    private boolean hasPublishVideoAuthority;
    /**
     * Shown only after a logged-in publish-authority response grants it; hidden on no data, no
     * network or a negative answer.
     */
    private ImageView ivCreateFeed;
    /**
     * Fixed item from the identity response; its jump URL is opened when rl_fixed_tab_item is
     * clicked, and null turns that click into a no-op.
     */
    private GetFeedTypeResponseData.NavigationItem fixedNavigationItem;

    /**
     * Only the tabType key is set, so paramsFromUrl ends up holding just that one entry.
     */
    public static Fragment newInstance(String tabType) {
        Fragment fragment = new PickMainFragmentV8();
        Bundle bundle = new Bundle();
        bundle.putString("tabType", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies every extra, so a "tabType" key among them is still picked up in onAttach. A null or
     * empty bundle gives empty arguments.
     */
    public static Fragment newInstance(Bundle paramsBundle) {
        Fragment fragment = new PickMainFragmentV8();
        Bundle bundle = new Bundle();
        if (paramsBundle != null && paramsBundle.size() > 0) {
            bundle.putAll(paramsBundle);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetched at construction and used for tab icons and the header background; mImageService is
     * fetched again in onCreateView and is used only for the nav background.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        tabType = bundle != null ? bundle.getString("tabType") : null;
        // Every argument, tabType included, goes into the map with its value type unchanged.
        if (bundle != null && bundle.size() > 0) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                paramsFromUrl.put(key, bundle.get(key));
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.pick_v8_main_frag, null);
        // onCreateView can run again for the same instance when its view is recreated.
        // Registration lasts until onDestroy, and EventBus throws on a second register, so the
        // check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mImageService = ServiceManager.get(ImageService.class);
        mChildFragmentManager = getChildFragmentManager();
        // initView has to run before the requests below, because their callbacks set visibility
        // and content on the views it looks up.
        initView(view);
        loadTabData();
        loadQueryData();
        checkUserIdentity();
        checkPublishFeedAuth();
        // On notched screens from API 21 up, the header is pushed down by the status bar height
        // through its top margin. If the header's layout params are not margin params, it is left
        // as it is.
        if (NotchUtils.hasNotch(getContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = DisplayUtil.getStatusBarHeight();
            View headerView = view.findViewById(R.id.header);
            if (headerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) headerView.getLayoutParams()).topMargin = statusBarHeight;
                headerView.requestLayout();
            }
        }
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Passes the refresh to the current page only when that page is itself a PickMainFragmentV8.
     * With no adapter yet or any other page type, nothing happens.
     */
    public void refresh() {
        if (mViewPagerAdapter != null && mViewPagerAdapter.getCurrentFragment() instanceof PickMainFragmentV8) {
            ((PickMainFragmentV8) mViewPagerAdapter.getCurrentFragment()).refresh();
        }
    }

    /**
     * Looks up the main views and wires the create-feed button and the app bar. initTitleView runs
     * first so the header fields exist before checkUserIdentity reads ivRight.
     */
    private void initView(View view) {
        mTitleBarView = view.findViewById(R.id.pick_title_bar);
        initTitleView();
        ivCreateFeed = view.findViewById(R.id.create_feed);
        mTabLayout = (DPLTabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Moves tab red dots 4dp on the y axis through the layout's own offset setting.
        mTabLayout.setRedDotOffY(DisplayUtil.dipToPixel(4));
        headerBackground = view.findViewById(R.id.pick_header_background);

        ivCreateFeed.setOnClickListener(this);

        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        // The offset listener only logs verticalOffset and has no effect on layout.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d("verticalOffset", verticalOffset + "");
            }
        });
        aivNav = (AlibabaImageView) view.findViewById(R.id.iv_nav_bg);

    }

    /**
     * Builds a custom header view and places it in the title bar's centre slot. It keeps
     * references to the header controls used by onClick, setupNoticeItem and checkUserIdentity.
     */
    private void initTitleView() {

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.pick_title_bar_view_v8, null);

        mTitleBarView.setBarUIElementColorStyle(1);
        mTitleBarView.setBackViewVisibility(View.GONE);
        // Fully transparent background, so an image set later by setupHeaderStyle or the layout
        // behind can show through.
        mTitleBarView.setBarBackgroundColor(0x00000000);
        mTitleBarView.setCenterCustomView(headerView);

        ivRight = headerView.findViewById(R.id.iv_right);
        tvTitle = (TextView) headerView.findViewById(R.id.tiaohuo_title);
        ivBack = headerView.findViewById(R.id.tiaohuo_iv_back);
        ivBackLayout = (FrameLayout) headerView.findViewById(R.id.back_layout);

        vQueryContainer = headerView.findViewById(R.id.ll_query_container);
        tvQuery = (TextView) headerView.findViewById(R.id.tv_query_key);
        tvCalDay = (TextView) headerView.findViewById(R.id.tv_cal_day);
        noticeDot = headerView.findViewById(R.id.view_notice_dot);
        noticeDotBig = headerView.findViewById(R.id.view_notice_dot_big);
        mFixedTabItem = headerView.findViewById(R.id.rl_fixed_tab_item);
        mFixedTabItem.setOnClickListener(this);

        vQueryContainer.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        // Outside a host whose class name contains "PickActivity", the title, back icon and back
        // layout close the activity. Inside such a host they get no listener, the back controls
        // are hidden and the more button is removed.
        if (!isInHomeTab()) {
            tvTitle.setOnClickListener(this);
            ivBack.setOnClickListener(this);
            ivBackLayout.setOnClickListener(this);
        } else {
            ivBack.setVisibility(View.GONE);
            ivBackLayout.setVisibility(View.GONE);
            mTitleBarView.setMoreBtnVisibility(View.GONE);
        }

    }


    /**
     * Reuses the tab's custom view or inflates pick_tab without attaching it. It shows the icon or
     * the text by style, then applies either the selected or the normal look, and the split line
     * is visible only on the selected tab.
     */
    private void setTab(int i, boolean isSelect, GetFeedTypeResponseData.NavigationItem item, String tabStyle) {
        Tab tab = mTabLayout.getTabAt(i);
        TabView tabView = mTabLayout.getTabViewByIndex(i);
        View customView = tab.getCustomView();
        if (customView == null) {
            customView = LayoutInflater.from(getContext()).inflate(R.layout.pick_tab, tabView, false);
        }
        TextView tv = customView.findViewById(R.id.text1);
        AlibabaImageView ivIcon = customView.findViewById(R.id.icon);
        View slider = customView.findViewById(R.id.split_line);


        if (tabStyle.equals(TAB_STYLE_ICON)) {
            ivIcon.setVisibility(View.VISIBLE);
            tv.setVisibility(View.INVISIBLE);
        } else {
            ivIcon.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.VISIBLE);
        }
        // Missing colours fall back to opaque white when selected and to "#64ffffff" otherwise,
        // which is white at alpha 0x64 (100 of 255). A malformed server colour makes
        // Color.parseColor throw IllegalArgumentException.
        String selectColor = TextUtils.isEmpty(item.getSelectedTextColor()) ? "#ffffffff" : item.getSelectedTextColor();
        String normalColor = TextUtils.isEmpty(item.getNormalTextColor()) ? "#64ffffff" : item.getNormalTextColor();

        if (isSelect) {
            if (tabStyle.equals(TAB_STYLE_TEXT)) {
                slider.setVisibility(View.VISIBLE);
                tv.setTypeface(null, Typeface.BOLD);
                tv.setText(item.getName());
                tv.setTextColor(Color.parseColor(selectColor));
            } else {
                slider.setVisibility(View.VISIBLE);
                // Icons are requested at 32x25 dp; the selected look uses getSelectedIcon and the
                // normal look uses getNormalIcon.
                imageService.bindImage(ivIcon, item.getSelectedIcon(), DisplayUtil.dipToPixel(32), DisplayUtil.dipToPixel(25));

            }
        } else {
            if (tabStyle.equals(TAB_STYLE_TEXT)) {
                slider.setVisibility(View.INVISIBLE);
                tv.setTypeface(null, Typeface.NORMAL);
                tv.setText(item.getName());
                tv.setTextColor(Color.parseColor(normalColor));
            } else {
                slider.setVisibility(View.INVISIBLE);
                imageService.bindImage(ivIcon, item.getNormalIcon(), DisplayUtil.dipToPixel(32), DisplayUtil.dipToPixel(25));
            }

        }
        tab.setCustomView(customView);
    }


    /**
     * Empty input is ignored. The new tabType is stored even before tab data arrives, so
     * loadTabData's later getTabIndex call honours it. Once the pager, tab layout and adapter
     * exist, the tab is selected at once.
     */
    public void selectTab(String tabType) {
        if (TextUtils.isEmpty(tabType)) return;
        this.tabType = tabType;
        if (mViewPager != null && mTabLayout != null && mViewPagerAdapter != null) {
            mTabLayout.selectTab(getTabIndex(navigationItems));
        }
    }

    /**
     * 检查是否有发布动态权限:有 显示发布图标，没有隐藏发布图标
     */
    private void checkPublishFeedAuth() {
        // Logged-out users get no request and the button stays hidden.
        if (!AliMemberHelper.getService().isLogin()) {
            ivCreateFeed.setVisibility(View.INVISIBLE);
            return;
        }
        PickActionBO.getInstance().queryPublishFeedAuth(new V5RequestListener2<QueryPublishAuthorityResponseData>() {
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }

            @Override
            public void onUINoData() {
                ivCreateFeed.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUINoNet() {
                ivCreateFeed.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUIDataArrive(Object source, QueryPublishAuthorityResponseData result) {
                // A null result or model leaves both the button visibility and
                // hasPublishVideoAuthority as they were.
                if (result == null || result.getResultModel() == null) {
                    return;
                }
                QueryPublishAuthorityResponseData.ResultModel resultModel = result.getResultModel();
                if (resultModel.isHasPublishAuthority()) {
                    ivCreateFeed.setVisibility(View.VISIBLE);
                } else {
                    ivCreateFeed.setVisibility(View.INVISIBLE);
                }
                // Recorded even when general publish authority is denied; startCreateFeedActivity
                // forwards it as a query flag.
                hasPublishVideoAuthority = resultModel.isHasPublishVideoAuthority();
            }
        });
    }

    /**
     * The adapter, tabs, badges and initial selection are built only from the success callback; no
     * data and no network leave the pager untouched.
     */
    private void loadTabData() {
        PickRepository.getInstance().loadTabsV8(paramsFromUrl, new V5RequestListener2<GetFeedTypeResponseData>() {
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }

            @Override
            public void onUINoData() {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUIDataArrive(Object source, GetFeedTypeResponseData data) {
                // The response can arrive after the fragment is detached, and building child
                // fragments then would use a stale manager.
                if (!isAdded() || mChildFragmentManager == null) {
                    Log.a("load_tab_data_fail", "main fragment have not been added.");
                    return;
                }
                // An empty or missing list keeps whatever tabs were already shown.
                if (data == null || data.getNavigations() == null || data.getNavigations().isEmpty()) {
                    Log.a("load_tab_data_fail", "tab data is empty");
                    return;
                } else {
                    // The same navigation list arriving twice for a pager that already has its
                    // adapter returns here, so the adapter and tab
                    // styling are not rebuilt and the current page is kept. This relies on
                    // NavigationItem equality, so a list with changed bubble numbers but otherwise
                    // equal items would still be skipped.
                    if (navigationItems != null && mViewPager.getAdapter() != null && navigationItems.equals(data.getNavigations())) return;
                    // navigationItems must be set before setTabListStyle, which reads it.
                    navigationItems = data.getNavigations();
                    setupHeaderStyle(data);
                    mViewPagerAdapter = new ViewPagerAdapter(mChildFragmentManager);
                    mViewPagerAdapter.setData(data.getNavigations());
                    // setupWithViewPager creates the tabs from the adapter, so setupTabRedNum and
                    // the styling must come after it.
                    mViewPager.setAdapter(mViewPagerAdapter);
                    mTabLayout.setupWithViewPager(mViewPager);
                    setupTabRedNum(data);
                    // The listener is installed before setTabListStyle's selectTab, so the initial
                    // selection is made with it in place.
                    mTabLayout.setOnTabSelectedListener(new PickTabSelectedListener());
                    int tabIndex = getTabIndex(data.getNavigations());
                    setTabListStyle(tabIndex);
                    mViewPager.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Styles each tab as selected or not, then selects tabIndex. For example, navIds [a, b, c]
     * with tabType "b" give index 1: tab 1 gets bold text in the selected colour, and tabs 0 and 2
     * get the normal look.
     */
    private void setTabListStyle(int tabIndex) {
        for (int i = 0; i < navigationItems.size(); i++) {
            setTabItemStyle(i, i == tabIndex);
        }
        mTabLayout.selectTab(tabIndex);
    }

    /**
     * Besides the tab look, each call sets the header background from the item, falling back to
     * R.drawable.back. The header therefore shows whichever item was styled last, and the order of
     * these calls decides the image.
     */
    private void setTabItemStyle(int i, boolean isSelect) {
        // Out-of-range or pre-load indexes are ignored here, unlike in checkNum.
        if (navigationItems == null || i >= navigationItems.size()) return;
        GetFeedTypeResponseData.NavigationItem item = navigationItems.get(i);
        if (!TextUtils.isEmpty(item.getBackgroundImage())) {
            imageService.bindImage(headerBackground, item.getBackgroundImage());
        } else {
            headerBackground.setImageResource(R.drawable.back);
        }
        if (TextUtils.isEmpty(item.getTabType()) || TAB_STYLE_TEXT.equals(item.getTabType())) {
            setTab(i, isSelect, item, TAB_STYLE_TEXT);
        } else {
            setTab(i, isSelect, item, TAB_STYLE_ICON);
        }
    }

    /**
     * A non-null item shows today's day of month from the device clock, for example "7" on the
     * 7th. Null hides both the day and the fixed item.
     */
    private void setupNoticeItem(GetFeedTypeResponseData.NavigationItem fixedItem) {
        fixedNavigationItem = fixedItem;
        if (fixedNavigationItem != null) {
            tvCalDay.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            tvCalDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        } else {
            tvCalDay.setVisibility(View.INVISIBLE);
            mFixedTabItem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only positive bubble counts set a badge at the matching tab index; zero or negative counts
     * leave that tab's badge untouched.
     */
    private void setupTabRedNum(GetFeedTypeResponseData data) {
        if (data.getNavigations() == null) {
            return;
        }
        for (int i = 0; i < data.getNavigations().size(); i++) {
            GetFeedTypeResponseData.NavigationItem navigationItem = data.getNavigations().get(i);
            int bubbleNumber = navigationItem.getBubbleNumber();
            if (bubbleNumber > 0) {
                mTabLayout.setNum(i, navigationItem.getBubbleNumber(), false);
            }
        }
    }

    /**
     * The title bar image is applied only when present and is otherwise left alone. The nav image
     * is bound when present, and otherwise the nav view is hidden, as it also is when headStyle is
     * missing.
     */
    private void setupHeaderStyle(GetFeedTypeResponseData data) {
        if (data == null || data.getHeadStyle() == null) {
            aivNav.setVisibility(View.GONE);
            return;
        }
        String titleStyle = data.getHeadStyle().getTitleBackgroundImage();
        String navUrl = data.getHeadStyle().getNavBackgroundImage();
        if (!TextUtils.isEmpty(titleStyle)) {
            mTitleBarView.setBarBackgroundImage(titleStyle);
        }
        if (!TextUtils.isEmpty(navUrl)) {
            mImageService.bindImage(aivNav, navUrl);
        } else {
            aivNav.setVisibility(View.GONE);
        }

    }

    /**
     * The sp argument goes through dipToPixel and is set as a pixel size.
     */
    private void setTabTextStyle(TabView tabView, int sp, int type) { // type: Typeface.NORMAL, Typeface.BOLD,Typeface.ITALIC
        // Acts only when the tab's content view is a TextView; any other content is left
        // unchanged.
        if (tabView.getContentView() != null && tabView.getContentView() instanceof TextView) {
            TextView tv = (TextView) tabView.getContentView();
            float font = DisplayUtil.dipToPixel(sp);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
            tv.setTypeface(null, type);
        }
    }

    /**
     * Login here is judged by a non-empty session id, while checkPublishFeedAuth asks the member
     * service. The right icon is shown before the identity request returns.
     */
    private void checkUserIdentity() {
        if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            if (ivRight != null) {
                ivRight.setVisibility(View.VISIBLE);
            }

            PickActionBO.getInstance().getUserIdentity(new V5RequestListener2<GetUserIdentityResponseData>() {
                @Override
                public void onUIProgress(Object source, String key, int progress, int total) {

                }

                @Override
                public void onUINoData() {

                }

                @Override
                public void onUINoNet() {

                }

                @Override
                public void onUIDataArrive(Object source, GetUserIdentityResponseData data) {
                    // Seller only for the exact string "seller". Null data counts as a non-seller
                    // and also hides the notice item.
                    final boolean isSeller = data != null && "seller".equals(data.getUserIdentity());
                    setupNoticeItem(data != null ? data.getFixedItem() : null);
                    // The menu change is posted to Handler_ instead of being applied inside the
                    // callback.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isSeller) {
                                //卖家身份才加动态管理入口
                                MenuInfo pv_info = new MenuInfo();
                                pv_info.setResId(R.drawable.pick_v7_my_feed_new_icon_white);
                                pv_info.setTagId(99001);
                                pv_info.setLogotype(1);
                                pv_info.setMenuName("我的动态");
                                pv_info.setClickListener(new MenuInfo.MenuClickListener() {
                                    @Override
                                    public void OnClickListener(int tag) {
                                        UTLog.pageButtonClick("tiaohuo_my_message_management");
                                        String loginId = AliMemberHelper.getService().getLoginId();
                                        // Same target as the iv_left branch in onClick: the seller
                                        // feed page with the current login id and title appended.
                                        Nav.from(getActivity()).to(Uri.parse(PickMainFragmentV8.URL_SELLER_FEEDS + "&supplierLoginId=" + loginId + "&title=我的动态"));
                                    }
                                });
                                mTitleBarView.addMoreModelFront(pv_info);

                            }
                        }
                    });
                }
            });

        } else {
            // Hiding the notice item also depends on ivRight being present, since both sit inside
            // this check.
            if (ivRight != null) {
                ivRight.setVisibility(View.GONE);
                setupNoticeItem(null); //如果未登录则隐藏
            }

        }
    }

    /**
     * Dispatches by view id: feed management, supplier list, fixed item jump, create feed, or
     * finishing the host activity. The last group is wired only when the fragment is not in the
     * home tab.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            UTLog.pageButtonClick("tiaohuo_my_message_management");
            String loginId = AliMemberHelper.getService().getLoginId();
            Nav.from(getActivity()).to(Uri.parse(URL_SELLER_FEEDS + "&supplierLoginId=" + loginId + "&title=我的动态"));
        } else if (id == R.id.iv_right) {
            UTLog.pageButtonClick("tiaohuo_my_relation");
            Nav.from(getActivity()).to(Uri.parse(getSupplierUrl()));
        } else if (id == R.id.rl_fixed_tab_item) {
            // No jump is made without a fixed item and a non-empty URL, and no click is logged
            // either.
            if (fixedNavigationItem != null && !TextUtils.isEmpty(fixedNavigationItem.getJumpUrl())) {
                UTLog.pageButtonClick("tiaohuo_activity_subscription");
                Nav.from(getActivity()).to(Uri.parse(fixedNavigationItem.getJumpUrl()));
            }
        } else if (id == R.id.create_feed) {
            startCreateFeedActivity();
        } else if (id == R.id.tiaohuo_title || id == R.id.tiaohuo_iv_back || id == R.id.back_layout) {
            getActivity().finish();
        }
    }

    /**
     * Reads the "base" object of the "tiaohuo" config. A non-JSONObject value, a missing key or an
     * empty string keeps the previous mySupplierUrl.
     */
    private String getSupplierUrl() {
        JSON base = mSpacex.getData("tiaohuo", "base");
        if (base != null && base instanceof JSONObject) {
            JSONObject jsonBase = (JSONObject) base;
            if (jsonBase.containsKey("mySupplierUrl")) {
                if (!TextUtils.isEmpty(jsonBase.getString("mySupplierUrl"))) {
                    mySupplierUrl = jsonBase.getString("mySupplierUrl");
                }
            }
        }

        return mySupplierUrl;
    }

    protected void onSearchClick(View v) {

    }


    /**
     * Runs only while the fragment's user-visible hint is set. The big dot grows to 4x over 500ms,
     * holds for 1000ms, shrinks back over 500ms, and is then swapped for the small dot, so about
     * 2s in total.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NoticeAnimEvent event) {
        if (getUserVisibleHint()) {
            noticeDotBig.setVisibility(View.VISIBLE);
            noticeDotBig.animate().scaleX(4).scaleY(4).setDuration(500).withEndAction(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noticeDotBig.animate().scaleX(1).scaleY(1).setDuration(500).withEndAction(new Runnable() {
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

    /**
     * Always moves to page index 1, whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SwitchFragEvent event) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Expects tab data to be loaded already, since it indexes navigationItems by the pager's
     * current item to log that page's navId.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollActionEvent event) {
        int currentItem = mViewPager.getCurrentItem();
        GetFeedTypeResponseData.NavigationItem navigationItem = navigationItems.get(currentItem);
        HashMap<String, String> param = new HashMap<>();
        param.put("navId", navigationItem.getNavId());
        UTLog.pageButtonClickExt("tiaohuo_tab_list_scroll", param);
    }


    /**
     * The boolean becomes "true" or "false" in the query, taken from the last publish-authority
     * response; before any response it is false.
     */
    private void startCreateFeedActivity() {
        UTLog.pageButtonClick("tiaohuo_message_publish");
        // hasPublishVideoAuthority 是否有权限发布视频
        Nav.from(null).to(Uri.parse("http://pickgoods.m.1688.com/public.htm?hasPublishVideoAuthority=" + hasPublishVideoAuthority));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the adapter exists, so a resume before tab data arrives logs nothing. Page
        // 2, for example, is logged as "tiaohuotabpage2" with that page's spm from the adapter.
        if (mViewPager != null && mViewPagerAdapter != null) {
            UTLog.pageEnter(getActivity(), "tiaohuotabpage" + mViewPager.getCurrentItem());
            SpmManager.getInstance().addSpmCnt(mViewPagerAdapter.getPageSpm(mViewPager.getCurrentItem()), "custom");
        }


    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView; unregistering here instead of on view
        // destruction keeps a single registration across view recreations.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Keeps tab looks, pager position and bubble badges in step with the user's tab choices.
     */
    class PickTabSelectedListener implements OnTabSelectedListener {

        @Override
        public void onTabReselected(Tab tab) {
            // Reselecting restyles the tab and clears its badge without moving the pager.
            int index = tab.getPosition();
            mTabLayout.getTabViewByIndex(index);
            setTabItemStyle(index, true);
            checkNum(index);

        }

        @Override
        public void onTabSelected(Tab tab) {
            int index = tab.getPosition();
            mTabLayout.getTabViewByIndex(index);
            setTabItemStyle(index, true);
            // Selecting a tab moves the pager to it, so tab and page stay aligned by index.
            mViewPager.setCurrentItem(index);
            checkNum(index);

        }

        @Override
        public void onTabUnselected(Tab tab) {
            // The tab going out of selection goes back to the normal colour and icon, and its
            // split line is hidden.
            int index = tab.getPosition();
            mTabLayout.getTabViewByIndex(index);
            setTabItemStyle(index, false);
        }


    }


    /**
     * Returns the first position whose navId equals tabType, or 0 when tabType is empty, the list
     * is null or nothing matches. For example, tabType "c" with navIds [a, b, c] returns 2.
     */
    private int getTabIndex(List<GetFeedTypeResponseData.NavigationItem> navigationItems) {
        if (TextUtils.isEmpty(tabType) || navigationItems == null) return 0;

        for (int i = 0; i < navigationItems.size(); i++) {
            GetFeedTypeResponseData.NavigationItem navigation = navigationItems.get(i);
            if (tabType.equals(navigation.getNavId())) {
                return i;
            }

        }
        return 0;
    }

    private boolean isInHomeTab() {
        // Goes by the host activity's simple class name; it needs an attached activity.
        return !getActivity().getClass().getSimpleName().contains("PickActivity");
    }

    private void loadQueryData() {

    }

    /**
     * A positive count is set to 0 in the navigation item and the badge is updated with that 0, so
     * later checks skip it. Zero or negative counts are left alone.
     */
    private void checkNum(int currentSelectedIndex) {
        if (navigationItems != null && navigationItems.get(currentSelectedIndex).getBubbleNumber() > 0) {
            navigationItems.get(currentSelectedIndex).setBubbleNumber(0);
            mTabLayout.setNum(currentSelectedIndex, navigationItems.get(currentSelectedIndex).getBubbleNumber(), false);

        }
    }

}

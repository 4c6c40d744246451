/*
 * Runs the home screen: a search navigator bar, a status-bar strip, a member header drawn from a
 * dynamic template, and a three-tab ViewPager of child fragments. onCreateView takes a pre-built
 * view from a cache or inflates one, wires the views and binds cached data for the last saved tab.
 * When HomeApmMonitor reports the screen interactive, onHomeInteractive calls loadData, and the
 * network result goes through bindData again. For non-null data, bindData runs the status bar,
 * member header, tab adapter, tab theme and navigator setup in that order, each reading response
 * pieces held by mRepository. EventBus events drive reloads, bubble recreation, tab switches and
 * scroll actions, and currentPosition is shared by paging, theming and search words and saved
 * under TAB_LAST_POSITION.
 */
package com.alibaba.wireless.home.v10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.home.utils.UTUtils;
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;
import com.alibaba.wireless.home.v10.buble.MemberBubbleView;
import com.alibaba.wireless.home.v10.buble.V10WindvaneEventManager;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.StaticPromotionConfigBean;
import com.alibaba.wireless.home.v10.data.net.StatusBarResponse;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v10.dinamic.HomeDinamicUIComponent;
import com.alibaba.wireless.home.v10.dinamic.HomeDinamicxManager;
import com.alibaba.wireless.home.v10.header.HeaderResetEvent;
import com.alibaba.wireless.home.v10.log.V10HomeTraceLogger;
import com.alibaba.wireless.home.v10.tab.V10HomeTabAdapter;
import com.alibaba.wireless.home.v10.tab.V10HomeTabLayout;
import com.alibaba.wireless.home.v10.tab.V10TabItem;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v10.view.V10ViewPager;
import com.alibaba.wireless.search.aksearch.uikit.SearchAppBarLayout;
import com.alibaba.wireless.home.v9.event.BackToHomeEvent;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.view.ViewCacheManager;
import com.alibaba.wireless.widget.title.BaseSearchNavigator;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.SearchNavigator;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;
import com.alibaba.wireless.widget.title.V10HomeNavigatorMarqueeWordBar;
import com.alibaba.wireless.widget.title.V10HomeSearchNavigatorMarquee;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own ViewPager page listener, home interactive listener and app bar offset listener;
 * the offset callback does nothing.
 */
public class V10HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, IHomeFragment, HomeApmMonitor.HomeInteractiveListener, AppBarLayout.OnOffsetChangedListener {

    static {
        // Runs once when the class is loaded, before any instance exists, so HomeManager is ready
        // before the first fragment is created.
        HomeManager.init();
    }

    /**
     * Used as the prefix of every log line here and as the id in the view-cache AppMonitor alarms.
     */
    public static final String TAG = "V10HomeFragment";

    /**
     * Fetched in onCreate; gives login state and the user id that drive reloads in
     * onHomeInteractive and the LoginEvent handler.
     */
    private AliMemberService aliMemberService;

    private ImageService imageService;

    /**
     * The last non-null page data passed to bindData, whether it came from the cache or the
     * network.
     */
    protected LayoutProtocolDO mPageData;
    /**
     * Null until the first bindData creates it; later binds reuse it and only swap its tabs or
     * reload the current tab.
     */
    protected V10HomeTabAdapter mHomeTabAdapter;

    private V10HomeNavigatorMarqueeWordBar navigatorBar;
    protected SearchAppBarLayout headerLayout;
    protected FrameLayout memberLayout;
    protected FrameLayout memberBubbleLayout;
    /**
     * The current header delegate; showBubbleView replaces it and removeBubbleView clears it.
     */
    private MemberBubbleView memberBubbleView;

    protected ImageView statusBar;

    protected V10ViewPager viewPager;
    protected V10HomeTabLayout tabLayout;
    /**
     * Handed to the adapter only when the adapter is created after this listener is set;
     * onPageSelected also reports 1 for a BACK_TO_TOP tab and 0 otherwise.
     */
    protected AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    /**
     * Set to the default by initNavigator, then replaced by the repository's search bar config
     * when that is present.
     */
    protected Config config;
    protected String slideSpmc;
    protected String slideArg1;
    protected String navigatorSpmc;
    protected String navigatorArg1;
    /**
     * Created on the main thread by renderTemp; initMember reuses it when the cached template
     * matches, so only the data is rebound.
     */
    protected HomeDinamicUIComponent memberComponent;
    /**
     * Preference key for the last selected tab index, written on every page change and read when
     * the view is built and when the adapter is first created.
     */
    private static final String TAB_LAST_POSITION = "tab_last_position";
    /**
     * Makes bindData restore the saved tab only the first time the adapter is created.
     */
    boolean isFirst = true;
    /**
     * Index of the selected tab, used to pick the cache scene, the search words array entry, the
     * tab view to select and the bar state.
     */
    protected int currentPosition = 0;
    protected V10HomeRepository mRepository;
    private V10WindvaneEventManager mWindvaneEventManager;
    /**
     * Last user id seen; the LoginEvent handler compares against it to decide whether a login
     * needs a reload.
     */
    private String userId;
    private ArrayList<Boolean> checkRefresh = new ArrayList<>(3);

    /**
     * Set true in onHomeInteractive; until then login events are ignored and loadData logs an
     * error with a stack trace, though it still loads.
     */
    protected boolean isInteractive = false;

    public static V10HomeFragment newInstance() {
        return new V10HomeFragment();
    }

    /**
     * The bundle is stored as the fragment arguments, which onCreate passes to handleArgs.
     */
    public static V10HomeFragment newInstance(Bundle bundle) {
        V10HomeFragment v10Fragment = new V10HomeFragment();
        v10Fragment.setArguments(bundle);
        return v10Fragment;
    }

    /**
     * Registration is guarded by isRegistered so a second onCreate does not register twice;
     * onDestroy unregisters. The repository is created here because initV10HomeFragment reads
     * cached data from it during onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        aliMemberService = ServiceManager.get(AliMemberService.class);
        imageService = ServiceManager.get(ImageService.class);
        handleArgs(getArguments());
        initHomeRepository();
        HomeApmMonitor.getInstance().log(TAG + " onCreate time : " + System.currentTimeMillis());

        HomeApmMonitor.getInstance().onHomeFragmentOnCreate();
    }

    private void handleArgs(Bundle args) {
    }

    /**
     * Subclasses can override this to supply another repository; it must be non-null before
     * onCreateView runs.
     */
    protected void initHomeRepository() {
        mRepository = new V10HomeRepository();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Prefers a view that ViewCacheManager built ahead of time for this layout id and inflates
     * only when none is cached; either way the outcome is reported to AppMonitor and
     * HomeApmMonitor.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView;
        //优先使用预先缓存的View
        View cacheView = ViewCacheManager.getInstance().getView(getLayoutId());

        boolean cacheSuccess = true;
        if (cacheView == null) {
            Log.i("ViewCacheManager", TAG + " cache 失败");
            // 使用原有的创建代码块
            contentView = inflater.inflate(getLayoutId(), container, false);
            cacheSuccess = false;
            // APM 监控
            AppMonitor.Alarm.commitFail("HomeViewCache", TAG, "1", "cache 失败");

            HomeApmMonitor.getInstance().setHomeViewCache(false);
        } else {
            Log.i("ViewCacheManager", TAG + " cache 成功");
            contentView = cacheView;
            // APM 监控
            AppMonitor.Alarm.commitSuccess("HomeViewCache", TAG);

            HomeApmMonitor.getInstance().setHomeViewCache(true);
        }
        // Records whether the cached view was used, for the later upload in onHomeInteractive.
        HomeViewCacheManager.getInstance().setHomeFragmentCacheSuccess(cacheSuccess);
        initV10HomeFragment(contentView);

        // Registers for the interactive signal; onHomeInteractive then starts the network load and
        // shows the bubble.
        HomeApmMonitor.getInstance().addHomeInteractiveListener(this);

        //刘海屏机型顶部预留状态栏高度
        if (NotchUtils.hasNotch(getContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (navigatorBar != null) {
                setStatusBarHeight(DisplayUtil.getStatusBarHeight());
            }
        }
        return contentView;
    }

    //适配刘海屏的状态栏高度
    private void setStatusBarHeight(int height) {
        if (statusBar.getLayoutParams() != null) {
            statusBar.getLayoutParams().height = height;
            statusBar.requestLayout();
        }
        if (headerLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) headerLayout.getLayoutParams()).topMargin = height;
            headerLayout.requestLayout();
        }
    }

    protected int getLayoutId() {
        return R.layout.fragment_v10_home;
    }

    /**
     * Looks up and configures the views, then binds cached data for the saved tab with isRefresh
     * false, so something shows before the network load.
     */
    protected void initV10HomeFragment(View contentView) {
        HomeApmMonitor.getInstance().log(TAG + " onCreateView time : " + System.currentTimeMillis());

        navigatorBar = contentView.findViewById(R.id.home_navigator);
        navigatorBar.setSearchNavigator(new SearchNavigatorMarquee.OnSearchClickListener() {
            @Override
            public void onSearchClick(JSONObject jsonObject) {
                // Walks trackInfo, uiTrackInfo, the click key and args, checking each for null,
                // and only then adds spm-cnt for the current page into args; the click is reported
                // even when that path is missing.
                if (jsonObject != null && jsonObject.getJSONObject("trackInfo") != null && jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo") != null
                        && jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click") != null
                        && jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click").getJSONObject("args") != null) {
                    jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click").getJSONObject("args")
                            .put("spm-cnt", SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0).get("spm-cnt"));
                }
                ClickHelper.clickComponent("home_search_hot_a_word_click", jsonObject);
            }
        });

        navigatorBar.setmSearchClick(new SearchNavigator.OnSearchClickListener() {
            @Override
            public void onSearchClick(JSONObject jsonObject) {
                // This listener's data has no trackInfo level, and spm-cnt goes onto the click
                // object itself rather than into an args object.
                if (jsonObject != null && jsonObject.getJSONObject("uiTrackInfo") != null && jsonObject.getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click") != null) {
                    jsonObject.getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click").put("spm-cnt", SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0).get("spm-cnt"));
                }
                ClickHelper.clickComponent("home_search_hot_a_word_click", jsonObject);
            }
        });

        // A tap on the bar background opens the search input page through Nav.
        navigatorBar.setBgClickListener(new SearchNavigatorMarquee.OnSearchBgClickListener() {
            @Override
            public void onSearchBgClick() {
                Nav.from(getContext()).to(Uri.parse("http://search.m.marketplace.example/input/index.htm"));
            }
        });


        statusBar = contentView.findViewById(R.id.home_v10_statusbar);

        memberLayout = contentView.findViewById(R.id.home_v10_frag_header_member);
        headerLayout = contentView.findViewById(R.id.home_v10_frag_header);
        memberBubbleLayout = contentView.findViewById(R.id.home_v10_header_bubble);

        viewPager = contentView.findViewById(R.id.home_v10_frag_content);
        viewPager.addOnPageChangeListener(this);
        // With three tabs, a limit of 2 keeps every page alive, since no tab is more than two away
        // from the selected one.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = contentView.findViewById(R.id.rv_home_tab);
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setLineColor(getResources().getColor(R.color.white_ffffff));
        tabLayout.setTabGravity(0);
        tabLayout.setTabMode(V10HomeTabLayout.MODE_SCROLLABLE);
        V10HomeTraceLogger.homeFragmentInit();

        //刷缓存的数据
        HomeApmMonitor.getInstance().log(TAG + " bindCacheData time : " + System.currentTimeMillis());
        // The stored value is cast straight to int and used as the index into homeSceneBeans, so
        // it must be an Integer valid for that list; it defaults to 0.
        Object position = HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), TAB_LAST_POSITION, 0);
        currentPosition = (int) position;
        bindData(mRepository.getDataFromCache(V10HomeRepository.homeSceneBeans.get(currentPosition)), false);
        HomeApmMonitor.getInstance().onHomeBindCacheDataFinish();

    }

    /**
     * Applies a default config with white background and non-white style; bindData calls it just
     * before getNavigatorSlideData, which may replace it with the server config.
     */
    protected void initNavigator() {
        config = new Config();
        config.isWhiteStyle = "false";
        config.backgroundColor = "#FFFFFF";
        navigatorBar.setConfig(config);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Drops the load when the fragment has no context. On success the repository result goes
     * through bindData; on failure the bound data is left as it was.
     */
    protected void loadData(final boolean isRefresh) {
        HomeApmMonitor.getInstance().log(TAG + " start loadData time : " + System.currentTimeMillis());
        if (getContext() == null) {
            //如果为空直接直接返回，避免后面所有的位置都各自判断一次
            Log.e(TAG, "getContext 为 null！！ 本次刷新作废");
            return;
        }
        if (!isInteractive) {
            Log.e(TAG, "尚未可交互就进行了 load Data， 来源： ", new Throwable());
        }
        mRepository.getData(new V10HomeRepository.Callback<LayoutProtocolDO>() {
            @Override
            public void onSuccess(LayoutProtocolDO bean) {
                bindData(bean, isRefresh);
            }

            @Override
            public void onFailed() {
            }
        }, isRefresh);

    }

    /**
     * Null data is ignored. On later binds, if checkDiff finds changed tabs the adapter gets the
     * new list; otherwise, if the current tab is added and refreshable, only that tab reloads. For
     * example, a refresh that returns the same three pageIds reloads just the visible tab.
     */
    protected void bindData(LayoutProtocolDO pageData, boolean isRefresh) {
        if (pageData == null) {
            return;
        }

        V10HomeTraceLogger.homeV9BindData();
        this.mPageData = pageData;
        initStatusBar(mPageData);
        initMember(mPageData);

        List<V10TabItem> tabs = getTabListData(mPageData);
        if (mHomeTabAdapter != null) {
            if (checkDiff(mHomeTabAdapter.getTabs(), tabs)) {
                mHomeTabAdapter.setTabs(tabs);
                mHomeTabAdapter.notifyDataSetChanged();
            } else if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null &&
                    mHomeTabAdapter.getCurrentFragment().isAdded() &&
                    mHomeTabAdapter.getCurrentRefreshableFragment() != null) {
                mHomeTabAdapter.getCurrentRefreshableFragment().reload();
            }
        } else {
            // The first bind builds the adapter with the first tab's layout data and the current
            // position, then links the tab layout to the pager.
            mHomeTabAdapter = new V10HomeTabAdapter(getChildFragmentManager(), tabs, mRepository.getFirstTabLayoutProtocal(), currentPosition);
            if (mOnStickScrollListener != null) {
                mHomeTabAdapter.setmOnStickScrollListener(mOnStickScrollListener);
            }
            viewPager.setAdapter(mHomeTabAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // Restores the saved tab once, when the adapter is first created.
            if (isFirst) {
                isFirst = false;
                int dataType = (int) HomeSharePreferenceUtil.getValueWithKey(getContext(), TAB_LAST_POSITION, 0);
                if (dataType <= tabs.size()) {
                    viewPager.setCurrentItem(dataType);
                }
            }
        }
        setTabTheme();

        // Navigator setup is wrapped so its exceptions are swallowed and the finish log line still
        // runs.
        try {
            initNavigator();
            getNavigatorSlideData(mPageData);
        } catch (Exception e) {
        }
        HomeApmMonitor.getInstance().log(TAG + " bindDataFinish time : " + System.currentTimeMillis());
    }

    /**
     * Reports a change when the new list has fewer than three tabs or any pageId differs at the
     * same index. For example, old [a,b,c] and new [a,x,c] stop at index 1 with true, and
     * identical lists give false. Indexing newTabs over oldTabs' length needs newTabs to be at
     * least as long; getTabListData builds exactly three.
     */
    private boolean checkDiff(List<V10TabItem> oldTabs, List<V10TabItem> newTabs) {
        boolean differ = newTabs.size() < 3;
        for (int i = 0; i < oldTabs.size(); i++) {
            V10TabItem oldTab = oldTabs.get(i);
            V10TabItem newtab = newTabs.get(i);
            if (!oldTab.pageId.equals(newtab.pageId)) {
                differ = true;
                break;
            }
        }
        return differ;
    }

    /**
     * The template check runs on a pool thread and all view work is posted to the main handler. A
     * missing or different cached template is downloaded and then rendered; a matching one either
     * rebinds the existing memberComponent or, if none exists yet, renders a new one.
     */
    private void initMember(LayoutProtocolDO pageData) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The member data is read once, before the branches, so every path renders the
                // same snapshot.
                final JSONObject data = mRepository.getMemberComponentResponse();
                DinamicTemplate localTemplate = new DinamicTemplate();
                localTemplate.name = mRepository.getComponentType();
                localTemplate.version = mRepository.getDinamicTemplateVerion();
                localTemplate.templateUrl = mRepository.getAndroidDinamicCdnUrl();
                DinamicTemplateCompat localTemplateCompat = new DinamicTemplateCompat(localTemplate);
                final DinamicTemplateCompat fetchTemplate = HomeDinamicxManager.getInstance().fetchTemplate(localTemplateCompat);
                if (fetchTemplate == null || !fetchTemplate.equals(localTemplateCompat)) {
                    //模版不一致，下载模版并渲染
                    HomeDinamicxManager.getInstance().downloadTemplate(localTemplateCompat, new DXTemplateDownloadCallback() {
                        @Override
                        public void onSuccess(List<DinamicTemplateCompat> successTemplates) {
                            renderTemp(localTemplateCompat, data);
                        }
                    });
                } else {
                    // Data is set off the main thread, but bindData is posted so the view is only
                    // touched on the main thread.
                    if (memberComponent != null) {
                        try {
                            final DinamicComponentData dinamicComponentData = new DinamicComponentData();
                            dinamicComponentData.putAll(data);
                            memberComponent.setData(dinamicComponentData);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    memberComponent.bindData(dinamicComponentData);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        DinamicTemplateCompat currentTempCompat = fetchTemplate;
                        // If the cached template has a v2 template with an empty templateUrl, the
                        // locally built template is rendered instead.
                        if (fetchTemplate.getDinamicTemplate() != null && TextUtils.isEmpty(fetchTemplate.getDinamicTemplate().templateUrl)) {
                            currentTempCompat = localTemplateCompat;
                        }
                        renderTemp(currentTempCompat, data);
                    }

                }
            }
        });

        // Index 1 of the page components is taken to be the navigator component for exposure
        // tracking, and the entry there must be a CTComponentDO. getNavigatorSlideData reads index
        // 3 and overwrites navigatorArg1 and navigatorSpmc after this runs, because bindData calls
        // initMember first.
        CTComponentDO navigatorComponent = pageData.getComponents().get(1);
        navigatorArg1 = navigatorComponent.getComponentType();
        navigatorArg1 += "_" + navigatorComponent.getId();
        navigatorSpmc = navigatorComponent.getSpmc();
        HashMap<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", navigatorSpmc);
        DataTrack.getInstance().viewExpose(null, navigatorArg1, 0, properties);
    }

    /**
     * Copies name, templateUrl and version from the v3 item, or else from the v2 template, into a
     * ComponentDO; the version becomes a string. On the main thread it builds a new
     * memberComponent, binds the data and replaces memberLayout's children. An exception before
     * the view swap leaves the old header views in place.
     */
    private void renderTemp(DinamicTemplateCompat fetchTemplate, final JSONObject data) {
        final ComponentDO componentDO = new ComponentDO();
        if (fetchTemplate.isSupportDinamicV3()) {
            DXTemplateItem dinamicTemplate = fetchTemplate.getDXTemplateItem();
            componentDO.setComponentType(dinamicTemplate.name);
            componentDO.setTemplateUrl(dinamicTemplate.templateUrl);
            componentDO.setVersion(dinamicTemplate.version + "");
        } else {
            DinamicTemplate dinamicTemplate = fetchTemplate.getDinamicTemplate();
            componentDO.setComponentType(dinamicTemplate.name);
            componentDO.setTemplateUrl(dinamicTemplate.templateUrl);
            componentDO.setVersion(dinamicTemplate.version + "");
        }

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    DinamicComponent dinamicComponent =
                            new DinamicComponent(AppUtil.getApplication(), componentDO);
                    memberComponent = new HomeDinamicUIComponent(AppUtil.getApplication());
                    memberComponent.setRocComponent(dinamicComponent);
                    DinamicComponentData dinamicComponentData = new DinamicComponentData();
                    dinamicComponentData.putAll(data);
                    memberComponent.setData(dinamicComponentData);
                    View memberView = memberComponent.getView();

                    memberComponent.bindData(dinamicComponentData);
                    if (memberView != null) {
                        memberLayout.removeAllViews();
                        memberLayout.addView(memberView);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Precedence is image URL, then a color starting with '#', then white. When there is no
     * promotion config, the strip goes white and the refresh colors are left untouched.
     */
    private void initStatusBar(LayoutProtocolDO pageData) {
        //获取背景
        StatusBarResponse statusBarResponse = mRepository.getStatusBarResponse();
        if (statusBarResponse.staticPromotionConfig == null) {
            statusBar.setImageDrawable(null);
            statusBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
            return;
        }

        String bgColor = statusBarResponse.staticPromotionConfig.bgImageColor;
        String bgUrl = statusBarResponse.staticPromotionConfig.bgImageUrl;
        if (!TextUtils.isEmpty(bgUrl)) {
            imageService.bindImage(statusBar, bgUrl);
        } else {
            if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#")) {
                statusBar.setImageDrawable(null);
                statusBar.setBackgroundColor(Color.parseColor(bgColor));
            } else {
                statusBar.setImageDrawable(null);
                statusBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        // The shared refresh colors on V10HomeTabBaseFragment change only when both values start
        // with '#'; otherwise the previous static values stay for every tab.
        if (!TextUtils.isEmpty(statusBarResponse.staticPromotionConfig.refreshBgColor)
                && statusBarResponse.staticPromotionConfig.refreshBgColor.startsWith("#")
                && !TextUtils.isEmpty(statusBarResponse.staticPromotionConfig.refreshColor)
                && statusBarResponse.staticPromotionConfig.refreshColor.startsWith("#")) {
            //更新一下刷新背景和色值
            V10HomeTabBaseFragment.refreshBgColor = statusBarResponse.staticPromotionConfig.refreshBgColor;
            V10HomeTabBaseFragment.refreshColor = statusBarResponse.staticPromotionConfig.refreshColor;
        }

    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case, so a null or other isWhiteStyle
     * value gives the dark text scheme. The background image is decoded on the download callback
     * thread and applied on the main thread.
     */
    protected void setTabTheme() {
        //获取背景
        StaticPromotionConfigBean staticPromotionConfig = mRepository.getTabResponse().staticPromotionConfig;
        String isWhiteStyle = staticPromotionConfig.isWhiteStyle;
        String bgColor = staticPromotionConfig.bgImageColor;
        String bgUrl = staticPromotionConfig.bgImageUrl;
        //设置字体白色，默认黑色
        if (Boolean.parseBoolean(isWhiteStyle)) {
            tabLayout.setTabTextColors(Color.parseColor("#BFFFFFFF"), Color.parseColor("#FFFFFF"));
        } else {
            tabLayout.setTabTextColors(Color.parseColor("#222222"), Color.parseColor("#FF2900"));
        }
        if (!TextUtils.isEmpty(bgUrl)) {
            imageService.asynDownloadImageData(bgUrl, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean isRes) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    final Drawable drawable = new BitmapDrawable(bitmap);
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            tabLayout.setBackground(drawable);
                        }
                    });

                }
            });
        } else {
            if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#")) {
                tabLayout.setBackgroundColor(Color.parseColor(bgColor));
            } else {
                tabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        // Clearing and then setting the selection on the current tab view re-applies the selected
        // look after the text colors change.
        tabLayout.getTabView(currentPosition).setSelected(false);
        tabLayout.setSelectedTabView(currentPosition);

    }

    /**
     * Applies the server search bar config when present, then shows the current tab's search words
     * as a copy. The component at index 3 is exposed with those words as expoData.
     */
    protected void getNavigatorSlideData(LayoutProtocolDO pageData) {
        V10SearchBarResponse searchBarResponse = mRepository.getSearchBarResponse();

        if (searchBarResponse.searchBarStaticData != null) {
            navigatorBar.setConfig(searchBarResponse.searchBarStaticData);
            //记录config，由于这里initNavigator和此处相互覆盖
            config = searchBarResponse.searchBarStaticData;
        }
        navigatorBar.setHotWords(getMarqueeList(mRepository.getSearchWords()[currentPosition]));


        CTComponentDO navigatorComponent = pageData.getComponents().get(3);
        navigatorArg1 = navigatorComponent.getComponentType();
        navigatorArg1 += "_" + navigatorComponent.getId();
        navigatorSpmc = navigatorComponent.getSpmc();

        String navigatorExpoData = UTUtils.getNavigatorExpoData(mRepository.getSearchWords()[currentPosition]);
        HashMap<String, String> extParam = new HashMap<>();
        extParam.put("spm-cnt", navigatorSpmc);
        extParam.put("expoData", navigatorExpoData);
        DataTrack.getInstance().viewExpose(null, navigatorArg1, 0, extParam);
    }

    /**
     * Takes exactly the first three tab items, so the response needs at least three; any extra
     * items are ignored.
     */
    protected List<V10TabItem> getTabListData(LayoutProtocolDO pageData) {
        List<V10TabItem> listData = new ArrayList<>();
        List<V10TabComponentResponse.CategoryConfigBean.ItemsBean> items = mRepository.getTabResponse().categoryConfig.items;

        listData.add(new V10TabItem(items.get(0).title, items.get(0).url, items.get(0).pageId));
        listData.add(new V10TabItem(items.get(1).title, items.get(1).url, items.get(1).pageId));
        listData.add(new V10TabItem(items.get(2).title, items.get(2).url, items.get(2).pageId));

        return listData;
    }

    /**
     * The header delegate is cleared before the new bubble view is built over memberBubbleLayout,
     * then set to that view.
     */
    private void showBubbleView() {
        headerLayout.setDelegate(null);
        memberBubbleView = new MemberBubbleView(getContext(), memberBubbleLayout);
        headerLayout.setDelegate(memberBubbleView);
    }

    /**
     * Safe to call repeatedly; it does nothing once the bubble is already gone.
     */
    private void removeBubbleView() {
        if (memberBubbleView != null) {
            memberBubbleView.removeView();
            memberBubbleView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 由于Tab的存在，要将该方法的调用传递给tab页
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentFragment() != null && mHomeTabAdapter.getCurrentFragment().isAdded()) {
            mHomeTabAdapter.getCurrentFragment().onHiddenChanged(hidden);
        }
    }

    /**
     * Ignores updateCurrentPage and always runs a refreshing load.
     */
    @Override
    public void reload(boolean updateCurrentPage) {
        loadData(true);
    }

    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener listener) {
        this.mOnStickScrollListener = listener;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Updates currentPosition, reports the tab's bar state to the stick listener, shows a copy of
     * that tab's search words, saves the index, hides photo search on tab 1 only, and then aligns
     * the new tab's list with the header.
     */
    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        if (mOnStickScrollListener != null) {
            if (V10BarStateManager.getInstance().getFragmentState(position) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                mOnStickScrollListener.onScrolled(1);
            } else {
                mOnStickScrollListener.onScrolled(0);
            }
        }
        if (navigatorBar != null) {
            JSONArray[] searchWords = mRepository.getSearchWords();
            navigatorBar.setHotWords(getMarqueeList(searchWords[currentPosition]));

        }
        HomeSharePreferenceUtil.putValueWithKey(getContext(), TAB_LAST_POSITION, currentPosition);

        BaseSearchNavigator baseSearchNavigator = navigatorBar.getSearchNavigator();
        if (baseSearchNavigator instanceof V10HomeSearchNavigatorMarquee) {
            V10HomeSearchNavigatorMarquee navigatorMarquee = (V10HomeSearchNavigatorMarquee) baseSearchNavigator;
            if (currentPosition == 1) {
                navigatorMarquee.hidePhotoSearch();
            } else {
                navigatorMarquee.showPhotoSearch();
            }
        }
        resetOffset(currentPosition);
    }

    /**
     * Maps tabs 0, 1 and 2 to the adapter's three fragments and does nothing if that fragment does
     * not exist yet.
     */
    private void resetOffset(int currentPosition) {
        V10HomeTabBaseFragment targetFragment = null;

        if (currentPosition == 0 && mHomeTabAdapter.getSourceFragment() != null) {
            targetFragment = mHomeTabAdapter.getSourceFragment();
        } else if (currentPosition == 1 && mHomeTabAdapter.getFindFactoryFragment() != null) {
            targetFragment = mHomeTabAdapter.getFindFactoryFragment();
        } else if (currentPosition == 2 && mHomeTabAdapter.getMroFragment() != null) {
            targetFragment = mHomeTabAdapter.getMroFragment();
        }

        if (targetFragment == null) {
            return;
        }

        // For example, if getCurrentOffset() returns -120, currentOffset is 120.
        final int currentOffset = -headerLayout.getCurrentOffset();
        final NestedRecyclerView mRecyclerView = targetFragment.getRecyclerView();
        if (mRecyclerView != null) {
            // Waits for one layout pass. If the list's first child sits at y -40, realOffset is
            // 40, which is less than 120, so the list scrolls to item 0 at offset -120. The
            // listener removes itself after that first pass whether it scrolled or not.
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (mRecyclerView.getChildAt(0) != null) {
                        int realOffset = (int) -mRecyclerView.getChildAt(0).getY();
                        //如果目标滚动距离大于现在的距离，执行滚动
                        if (realOffset < currentOffset) {
                            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -currentOffset);
                            } else if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                                ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -currentOffset);
                            }
                        }
                    }

                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Deep-copies the array by writing it to JSON text and parsing it back, so the navigator never
     * holds the repository's own array.
     */
    private JSONArray getMarqueeList(JSONArray array) {
        String s = JSON.toJSONString(array);
        JSONArray clone = (JSONArray) JSONArray.parse(s);
        return clone;
    }

    /**
     * Ignored before the screen is interactive, because onHomeInteractive loads anyway and records
     * the user. On SUCCESS with no stored user, it loads once and stores the new id; the second
     * check then sees equal ids and does not load again. A different user also reloads, while the
     * same user does nothing. WEEDOUT clears the id and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent loginEvent) {
        if (!isInteractive) {
            return;
        }
        String newUserId = aliMemberService.getUserId();
        switch (loginEvent.getLoginStatus()) {
            case SUCCESS:
                if (TextUtils.isEmpty(userId)) {
                    loadData(true);
                    userId = newUserId;
                }
                if (!TextUtils.isEmpty(userId)
                        && !userId.equals(newUserId)) {
                    userId = newUserId;
                    loadData(true);
                }
                break;
            case WEEDOUT:
                userId = null;
                loadData(true);
                break;
            default:
        }

    }

    /**
     * Rebuilds the bubble so the header gets a fresh delegate.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HeaderResetEvent event) {
        removeBubbleView();
        showBubbleView();
    }

    /**
     * Switches to the first tab with a smooth scroll and selects its tab view, but only when
     * another tab is showing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToHomeEvent event) {
        if (viewPager != null && tabLayout != null) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, true);
                tabLayout.setSelectedTabView(0);
            }
        }
    }

    /**
     * Posts the render-finish event, then on the main thread marks the screen interactive before
     * loadData, so the early-load error is not logged. A logged-in user's id is stored first so
     * later login events compare against it. The bubble is shown after loading starts, and the
     * cache status is uploaded.
     */
    @Override
    public void onHomeInteractive() {
        EventBus.getDefault().post(new HomeRenderFinishEvent());
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!aliMemberService.isLogin()) {
                    isInteractive = true;
                    loadData(true);
                } else {
                    userId = aliMemberService.getUserId();
                    isInteractive = true;
                    loadData(true);
                }
                showBubbleView();
            }
        });
        HomeViewCacheManager.getInstance().uploadCacheStatus();
    }

    /**
     * The Windvane event manager is created lazily on the first pause and kept for later pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        initWindvaneEventManager();

    }

    private void initWindvaneEventManager() {
        if (mWindvaneEventManager == null) {
            mWindvaneEventManager = new V10WindvaneEventManager(this);
        }
    }

    /**
     * Null until onCreateView has run.
     */
    public SearchAppBarLayout getHeaderLayout() {
        return headerLayout;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    /**
     * Scrolls the current tab back to the top only when its bar state is BACK_TO_TOP, and then
     * sets the state to REFRESH in either case.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent event) {
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentRefreshableFragment() instanceof V10HomeTabBaseFragment) {
            V10HomeTabBaseFragment mLifecycleDelegate = (V10HomeTabBaseFragment) mHomeTabAdapter.getCurrentRefreshableFragment();
            if (V10BarStateManager.getInstance().getFragmentState(currentPosition) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
                mLifecycleDelegate.scrollBackTop();
            }
            V10BarStateManager.getInstance().setState(currentPosition, V10BarStateManager.V10BarState.REFRESH);
        }
    }

    /**
     * Runs the scroll-back-and-refresh action only when the current tab is already in REFRESH, and
     * leaves the state as REFRESH.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollRecommendEvent event) {
        if (mHomeTabAdapter != null && mHomeTabAdapter.getCurrentRefreshableFragment() instanceof V10HomeTabBaseFragment) {
            V10HomeTabBaseFragment mLifecycleDelegate = (V10HomeTabBaseFragment) mHomeTabAdapter.getCurrentRefreshableFragment();
            if (V10BarStateManager.getInstance().getFragmentState(currentPosition) == V10BarStateManager.V10BarState.REFRESH) {
                mLifecycleDelegate.scrollBackAndRefresh();
            }
            V10BarStateManager.getInstance().setState(currentPosition, V10BarStateManager.V10BarState.REFRESH);
        }
    }
}

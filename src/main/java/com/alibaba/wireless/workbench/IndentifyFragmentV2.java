/*
 * Shows a workbench page for a buyer or seller role on top of a page instance rendered by its
 * parent fragment class. newInstance packs the page URL, scene name and role into the arguments.
 * onCreate reads the role, registers with EventBus and installs a feed-tab scroll listener that
 * drives a back-to-top button. onViewCreated takes the identity from the layout's extra info, adds
 * a status-bar filler on notched screens, tracks which page the user is in while scrolling, and
 * finds the BottomFeedTab component. After each render and each refresh, message-sync channels
 * found in component extra info get view models that onDestroy unregisters.
 */
package com.alibaba.wireless.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.compute.interactive.FragmentInteractive;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.container.msgsync.ViewModel;
import com.alibaba.wireless.container.msgsync.model.MessageData;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.MultiLoginListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.ad.AliPublicAd;
import com.alibaba.wireless.v5.ad.event.AdvRefreshEvent;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.abtest.IdentityCheck;
import com.alibaba.wireless.workbench.component.CommonPageUIComponent;
import com.alibaba.wireless.workbench.component2021.user.BottomFeedTab;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkManifestComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkManifestEvent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkmanifestUtils;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.event.WorkbenchRefreshEvent;
import com.alibaba.wireless.workbench.loginstatus.logincheck.LoginStatusUtil;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;
import com.taobao.login4android.constants.LoginConstants;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndentifyFragmentV2 extends CyberDataTrackFragment implements MultiLoginListener {
    private static final String BUYER_URL = "http://me.shop.example/index.htm?identity=buyer";
    private static final String SELLER_URL = "http://me.shop.example/index.htm?identity=seller";
    private static final String SELLER_PAGE_URL = "https://pages.shop.example/rucfetzq/index.html?sceneName=chimera_5431";

    /**
     * Diagnose path built by initDiagnose; an earlier path is cancelled before it is replaced.
     */
    private DPath dpath;
    private boolean hasNotched = false;
    private Activity mActivity;
    /**
     * True from onCreate until the end of the first onResume, so the remote login check can run at
     * most once per fragment instance.
     */
    private boolean isLifeCycleFirstIn;

    /**
     * Set to true in onCreateView when the stored role is anything other than "seller".
     */
    protected boolean isBuyer = false;

    private AliPublicAd ad;

    /**
     * Every view model registered with MsgSyncManager by applyExtraInfoConfig, kept so onDestroy
     * can unregister each one.
     */
    private List<ViewModel> viewModelList = new ArrayList<>();

    /**
     * True while this fragment is the page tracked as entered, false after the feed tab's current
     * fragment was tracked instead; it makes each switch tracked once.
     */
    private boolean isInParent = true;

    private BottomFeedTab bottomFeedTab;

    /**
     * Set from the arguments in onCreate, then replaced by the layout identity in onViewCreated;
     * it picks the diagnose name and decides whether the notch filler and the reach-top reset
     * apply.
     */
    private String mRole;
    /**
     * Created the first time the button is requested and reused after that, so it is added to
     * mRootView only once.
     */
    private FrameLayout backToTopLayout;

    /**
     *
     * @param role seller角色和普通的buyer角色加载的cybert页面是不同的
     */
    public static IndentifyFragmentV2 newInstance(String role) {
        // Only the exact string "seller" selects the seller page, origin URL and scene; any other
        // role, null included, gets the buyer values, while the role itself is stored unchanged.
        String cybertPageUrl = "seller".equals(role) ? SELLER_PAGE_URL : "https://pages.shop.example/private_domain/private_domain_native/dj0tycf85/index.html?__pageId__=1886702&sceneName=pegasus_1886702&pegasus_pageId=1886702&pageLayoutType=staggered";
        String cybertOriginUrl = "seller".equals(role) ? SELLER_URL : BUYER_URL;
        String cybertSceneName = "seller".equals(role) ? "chimera_5431" : "pegasus_1870116";
        IndentifyFragmentV2 fragment = new IndentifyFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("URL", cybertPageUrl);
        bundle.putString("ORIGINAL_URL", cybertOriginUrl);
        bundle.putString("sceneName", cybertSceneName);
        bundle.putString("enable_loadmore", "false");
        //禁用空白区域下拉刷新
        bundle.putString("disable_refresh", "false");
        //禁用空数据显示
        bundle.putString("disable_list_show_no_data", "true");
        bundle.putString("role", role);
        //selectType 按当前身份取 seller/buyer
        bundle.putString("selectType", !MyAliTools.isSeller() ? "buyer" : "seller");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other kind of context leaves mActivity unset.
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the @Subscribe handlers below; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Without arguments the role follows the current seller state; with arguments a missing or
        // empty role falls back to "buyer".
        if (null == bundle) {
            mRole = MyAliTools.isSeller() ? "seller"  : "buyer";
        } else {
            String roleString = bundle.getString("role");
            if (TextUtils.isEmpty(roleString)) {
                roleString = "buyer";
            }
            mRole = roleString;
        }
        LoginStatusUtil.initAB();

        isLifeCycleFirstIn = true;

        // The listener is installed through a static setter on BottomFeedTab and refers to this
        // fragment's fields.
        BottomFeedTab.setOnTabScrollListener(new BottomFeedTab.OnTabScrollListener() {
            @Override
            public void onReachTop(boolean reachTop) {
                // At the top the feed tab turns white so it covers the content behind it;
                // otherwise it goes transparent.
                if (reachTop) {
                    DataTrack.getInstance().customEvent("workbenchTabReachTop");
                    if (bottomFeedTab != null) {
                        bottomFeedTab.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    if (bottomFeedTab != null) {
                        bottomFeedTab.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }

            /**
             * 展示返回顶部按钮
             * @param showBackIcon
             */
            @Override
            public void onShowBackToTopIcon(boolean showBackIcon) {
                if (showBackIcon) {
                    // The first request inflates the button with no parent, which is why its
                    // layout params are set by hand below; later requests only change its
                    // visibility.
                    if (backToTopLayout == null) {
                        backToTopLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.back_to_top_layout, null);
                        backToTopLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, String> args = new HashMap<>();
                                args.put("arg1_none_prefix", "1");
                                DataTrack.getInstance().viewClick("", "click_backToTop", args);
                                // Jumping to item 0 also hides the button and calls
                                // onReachTop(false), which turns the tab transparent.
                                if (mRecyclerView != null) {
                                    mRecyclerView.scrollToPosition(0);
                                    backToTopLayout.setVisibility(View.INVISIBLE);
                                    onReachTop(false);
                                }
                            }
                        });
                        // A 43dp square pinned to the bottom-right corner of the root FrameLayout,
                        // 14dp above the bottom edge and 12dp in from the right edge.
                        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(43), DisplayUtil.dipToPixel(43));
                        frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        frameLayoutParams.bottomMargin = DisplayUtil.dipToPixel(14);
                        frameLayoutParams.rightMargin = DisplayUtil.dipToPixel(12);
                        backToTopLayout.setLayoutParams(frameLayoutParams);
                        mRootView.addView(backToTopLayout);
                    }
                    backToTopLayout.setVisibility(View.VISIBLE);
                    // Keeps the button above any views added to the root after it.
                    backToTopLayout.bringToFront();
                } else {
                    if (backToTopLayout != null) {
                        backToTopLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected IPageComponentFactory createPageComponentFactory() {
        return new IPageComponentFactory() {
            @Override
            public CTPageComponent create(CTSDKInstance ctsdkInstance, CTPageProtocol ctPageProtocol, Map<String, String> busData) {
                // Each page component is a CommonPageUIComponent bound to this fragment's page
                // context and the given business data.
                return new CommonPageUIComponent(mPageContext, ctPageProtocol, busData);
            }
        };
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        LayoutProtocolDO layoutProtocolDo = instance.getLayoutProtocolDo();
        if (layoutProtocolDo != null) {
            // The extra info goes through JSON text and back so it can be read as a JSONObject
            // whatever type it holds.
            JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(layoutProtocolDo.getExtraInfo()));
            if (jsonObject != null) {
                String identity = jsonObject.getString("identity");
                // A seller identity also marks the logged-in account as a seller.
                if ("seller".equals(identity)) {
                    WorkbenchSettings.setLogedinIsSeller();
                }
                // An empty identity leaves IdentityCenter untouched, but the assignment below
                // still copies it into mRole.
                if (!TextUtils.isEmpty(identity)) {
                    IdentityCenter.setIdentity(identity);
                }
                //第一次创建 判断页面进入打点需要
                if (mRole == null) {
                    IdentityCenter.pageEnter(this.getActivity(), identity);
                }
                this.mRole = identity;
            }
        }
        super.onViewCreated(instance, view);
        //首次创建渲染后再检查红点配置
        initRedDotAndUnderList();
        // On notched screens, for every role except seller, a white strip as tall as the status
        // bar is added to the page container.
        if (NotchUtils.hasNotch(getContext()) && !"seller".equals(this.mRole)) {
            int statusBarHeight = NotchUtils.getStatusBarHeight(getContext());
            View view1 = new View(getContext());
            view1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            view1.setBackgroundColor(Color.WHITE);
            if (view1.getParent() == null) {
                ((ViewGroup) ctViewContainer).addView(view1);
            }
        }
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (bottomFeedTab != null) {
                        int mScreenHeight = DisplayUtil.getScreenHeight();
                        // The tab's top as a fraction of screen height; for example, a 2000px
                        // screen with the tab top at 400px gives 0.2, which counts as entering the
                        // feed.
                        float percent = (float)bottomFeedTab.getTopLocation() / mScreenHeight;
                        // A value between 0.25 and 0.35 changes nothing, so the tracked page does
                        // not flip back and forth near one edge; with 2000px, a tab top above
                        // 700px returns to the parent, and negative values never switch.
                        if (percent >= 0 && percent <= 0.25f) {
                            // This event fires on every scroll callback inside the range, not only
                            // when the page switches.
                            DataTrack.getInstance().customEvent("workbenchTabReachUpper");
                            // 当前在父页面内
                            if (isInParent) {
                                isInParent = false;
                                if(bottomFeedTab != null && bottomFeedTab.getCurrentFragment() instanceof CyberDataTrackFragment) {
                                    CyberDataTrackFragment cyberDataTrackFragment = (CyberDataTrackFragment) bottomFeedTab.getCurrentFragment();
                                    pageEventTrack(cyberDataTrackFragment);
                                }
                            }
                        } else if (percent > (0.25f + 0.1) && !isInParent) {
                            isInParent = true;
                            pageEventTrack(IndentifyFragmentV2.this);
                        }
                    }
                    // For non-seller roles, scrolling up (negative dy) clears BottomFeedTab's
                    // static reach-top flag.
                    if (!"seller".equals(mRole) && dy < 0 && BottomFeedTab.isIsReachTop()) {
                        BottomFeedTab.setReachTop(false);
                    }
                }
            });
        }
        IRenderer iRenderer = instance.getRenderer();
        if (iRenderer instanceof PageRenderer) {

            // If more than one BottomFeedTab is present, the last one in the list is kept.
            List<RocUIComponent> components = ((PageRenderer) iRenderer).getAllComponents();
            for (RocUIComponent component : components) {
                if (component instanceof BottomFeedTab) {
                    bottomFeedTab = (BottomFeedTab) component;
                }
            }
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
        super.onRefreshSuccess(instance, width, height);
        //刷新成功后 修改下红点配置信息
        initRedDotAndUnderList();
    }

    /**
     * Expects mInstance to be set. For each Dinamic component with extra info, a non-empty
     * "msgSyncConfig" is bound under that key, and every non-empty entry of "msgSyncConfigs" is
     * bound under its own key; for example {"redDot":"c1"} leads to
     * applyExtraInfoConfig(component, "redDot", "c1").
     */
    private void initRedDotAndUnderList() {
        if (mInstance.getRenderer() instanceof PageRenderer) {
            List<RocUIComponent> components = ((PageRenderer) mInstance.getRenderer()).getAllComponents();
            for (RocUIComponent component : components) {
                if (component instanceof DinamicUIComponent) {
                    if (component.mRocComponent != null && component.mRocComponent.getComponentDO() != null && component.mRocComponent.getComponentDO().getExtraInfo() != null) {
                        JSONObject object = component.mRocComponent.getComponentDO().getExtraInfo();
                        //兼容下原有msgSyncConfig字段
                        if (!TextUtils.isEmpty(object.getString("msgSyncConfig"))) {
                            applyExtraInfoConfig(component, "msgSyncConfig", object.getString("msgSyncConfig"));
                        }
                        //兼容下原有msgSyncConfigs字段
                        if (object.getJSONObject("msgSyncConfigs") != null) {
                            JSONObject msgSyncConfigs = object.getJSONObject("msgSyncConfigs");
                            Set<String> keySet = msgSyncConfigs.keySet();
                            for (String key : keySet) {
                                if (!TextUtils.isEmpty(msgSyncConfigs.getString(key))) {
                                    applyExtraInfoConfig(component, key, msgSyncConfigs.getString(key));
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Leaves the page currently tracked on this activity, enters the given fragment's page, and
     * records its spm under "Page_" plus the page name; debug builds also show a toast.
     */
    private void pageEventTrack(CyberDataTrackFragment fragment) {
        DataTrack.getInstance().pageLeave(getActivity());
        DataTrack.getInstance().pageEnter(getActivity(), fragment.getPageName());
        if (Global.isDebug()) {
            ToastUtil.showToast("enter " + fragment.getPageName());
        }
        SpmDataCenter.getInstance().addSpm("Page_" + fragment.getPageName(), fragment.getPageSpm(), "custom", "page");
    }

    private void applyExtraInfoConfig(RocUIComponent component, final String channelKey, final String channelName){
        // Registration runs 800 ms later on Handler_, not right away.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incoming messages are ignored; only clear() acts, removing the value stored
                // under channelKey in the component's data.
                ViewModel viewModel = new ViewModel(channelName) {
                    @Override
                    public void update(MessageData messageData) {
                    }

                    @Override
                    public void clear() {
                        try {
                            // The data is copied into a new object with channelKey set to null and
                            // then set back on the component; data of any other type is left as it
                            // is, and exceptions are only printed.
                            DinamicComponentData componentData = new DinamicComponentData();
                            if (component.getData() instanceof DinamicComponentData) {
                                componentData.putAll((DinamicComponentData) component.getData());
                                componentData.put(channelKey,null);
                                component.setData(componentData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                viewModelList.add(viewModel);
                MsgSyncManager.getInstance().registerViewModel(viewModel);
            }
        }, 800);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects the inflated layout to contain the ad view; the stored role, not mRole, chooses
        // its keyword, and any role other than "seller" counts as buyer.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            ad = (AliPublicAd) view.findViewById(R.id.v5_myali_ad);
            if ("seller".equals(WorkbenchSettings.getRole())) {
                ad.setKeyWord("seller");
            } else {
                ad.setKeyWord("buyer");
                isBuyer = true;
            }
            ad.setAttachActivity(getActivity());
            ad.initAd();
        }
        return view;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
    }

    public static boolean getABTestController() {
        return IdentityCheck.useNewWorkbench;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent loginEvent) {
        // Statuses other than these four are ignored.
        switch (loginEvent.getLoginStatus()) {
            case SUCCESS:
                success();
                break;
            case WEEDOUT:
                weedout();
                break;
            case CANCEL:
                cancel();
                break;
            case FAIL:
                failured();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the bundle location before the base class writes its own state.
        outState.putString("ali_BundleFragmentState", getBundleLocation());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void pullToRefresh() {
        // No refresh while hidden or logged out; otherwise the base refresh runs and then a
        // refresh event carries seller or buyer according to the current login.
        if (!isHidden()) {
            if (WorkbenchUtils.getInstance().notLoggedIn()) {
                Log.d("IWorkbench", "pullToRefresh, 未登录，不刷新");
                return;
            }
            Log.d("IWorkbench", "pullToRefresh");
            super.pullToRefresh();
            EventBus.getDefault().post(new WorkbenchRefreshEvent(MyAliTools.isSeller() ? WorkbenchRefreshEvent.WokbenchStatus.SELLER : WorkbenchRefreshEvent.WokbenchStatus.BUYER));
        } else {
            Log.d("IWorkbench", "pullToRefresh, isHidden, 不刷新");
        }
    }

    @Override
    protected void initDiagnose() {
        //这里增加参数 区分默认情况 买家和卖家
        String diagnoseName;
        // For example, role "seller", sceneName "s" and pageId "7" give
        // "workbench_roc_seller_sceneName_s_pageId_7"; an unknown role gives an empty base, so the
        // name starts with "_sceneName_".
        if (mRole != null) {
            if ("seller".equals(mRole)) {
                diagnoseName = "workbench_roc_seller";
            } else if ("buyer".equals(mRole)) {
                diagnoseName = "workbench_roc_buyer";
            } else if ("seller_guide".equals(mRole)) {
                diagnoseName = "workbench_roc_seller_guide";
            } else {
                diagnoseName = "";
            }
        } else {
            diagnoseName = "workbench_roc";
        }
        if(!TextUtils.isEmpty(this.sceneName)) {
            diagnoseName = diagnoseName + "_sceneName_"+this.sceneName;
        }
        if(!TextUtils.isEmpty(this.pageId)) {
            diagnoseName = diagnoseName + "_pageId_"+this.pageId;
        }
        // Only one diagnose path is kept; the previous one is cancelled before a new one is
        // requested.
        if(this.dpath != null) {
            this.dpath.cancel();
        }
        this.dpath = DiagnoseMonitor.instance().getDPath(diagnoseName, "module_roc_workbench");
        this.dpath.startPhase("workbenchfragment_create");
        Log.d("IWorkbench", "create diagnose , name = " + diagnoseName);
        this.dpath.d("pageUrl", "url = " + this.url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the interactive notice and the component refresh happen only while the parent is
        // visible.
        if (isParentVisible()) {
            FragmentInteractive fragmentInteracitve = InteractiveManager.getInstance().getFragmentInteractive();
            if (fragmentInteracitve != null) {
                fragmentInteracitve.onFragmentResume(this);
            }
        }

        if(this.mInstance != null && isParentVisible()){
            this.mInstance.refreshComponents();
        }

        // The remote login check runs on the first resume only, and only when LoginStatusUtil
        // reports it open.
        if (isLifeCycleFirstIn && LoginStatusUtil.isopen())
            LoginStatusUtil.loginCheckRemote();

        isLifeCycleFirstIn = false;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AdvRefreshEvent ade) {
        // Only ad refresh events for the place "myali" reload the ad.
        if (!TextUtils.isEmpty(ade.place) && "myali".equals(ade.place)) {
            ad.initAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WorkbenchEvent workbenchEvent) {
        if (workbenchEvent != null && !TextUtils.isEmpty(workbenchEvent.role)) {
            String role = workbenchEvent.role;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.workbench_fragment_v2;
    }

    public String getRole() {
        return mRole;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the activity from the ad before dropping the reference stops the ad from
        // holding on to it.
        if (ad != null) {
            ad.setAttachActivity(null);
            ad = null;
        }
        EventBus.getDefault().unregister(this);
        // Unregisters every channel view model added by applyExtraInfoConfig, then empties the
        // list so none is unregistered twice.
        for(ViewModel viewModel : viewModelList){
            MsgSyncManager.getInstance().unregisterViewModel(viewModel);
        }
        viewModelList.clear();
    }

    @Override
    public void onCallback(int code, Bundle bundle) {
        switch (code) {
            // For code 3, and only while visible, the stored role is cleared unless logoutType is
            // CHANGE_ACCOUNT, and a local logout broadcast is sent either way.
            case 3: {
                if (!isHidden()) {
                    Log.d("IWorkbench", "发布退出登录广播");
                    if (bundle == null
                            || !LoginConstants.LogoutType.CHANGE_ACCOUNT.getType().equals(bundle.getString("logoutType"))) {
                        WorkbenchSettings.putRole("");
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.alibaba.wireless.workbench.KEY_LOGOUT");
                    LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
                }
            }
            case 0:
            case 1:
            case 2:
                break;
        }
    }

    @Override
    public void success() {
        // Expects mInstance to be set; the page is always reloaded, and only a seller account goes
        // on to the work-manifest step.
        mInstance.refresh(true);
        if (WorkbenchSettings.isLoginedinIsSeller()) {
            // 如果已经请求过Workmanifest事件预先获取数据，则发送事件，防止多次请求
            if(WorkManifestComponent.lastWorkfestId!=null) {
                EventBus.getDefault().post(new WorkManifestEvent());
            } else {
                WorkmanifestUtils.requestData(AppUtil.getApplication());
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void failured() {
    }

    @Override
    public void weedout() {
        // Reloads the page and clears the stored role.
        mInstance.refresh(true);
        WorkbenchSettings.putRole("");
    }

    public String getBundleLocation() {
        // The value onSaveInstanceState stores under "ali_BundleFragmentState".
        return "com.alibaba.wireless.workbench";
    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }
}

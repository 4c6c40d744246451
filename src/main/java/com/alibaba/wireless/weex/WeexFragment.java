/*
 * Hosts a Weex page in an Android Fragment. onCreate builds the view and presenter from the
 * fragment arguments, and onActivityCreated creates a single AliWXSDKInstance and renders it in
 * one of three ways: through the presenter's protocol processor, from an inline template, or from
 * a bundle URL. Lifecycle callbacks are forwarded to the SDK instance and to the presenter, which
 * also acts as the IWeexLifecycle, and appear and disappear analytics depend on whether the page
 * is single, a pager item or a group page. Render failures go through
 * InnerWXRenderListener.onException or through the delayed MSG_DEGRADE_TO_H5 message into
 * innerWeexDegrade. Because initSDKInstance returns early while an instance exists, every path
 * that must render anew destroys the old instance first.
 */
package com.alibaba.wireless.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.alibaba.aliweex.plugin.MtopPreloader;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.flowgateway.FlowMonitor;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.bundle.IWeexLifecycle;
import com.alibaba.wireless.weex.bundle.IWeexPresenter;
import com.alibaba.wireless.weex.bundle.IWeexProtocolProcessor;
import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.bundle.performance.PerformanceDispatcher;
import com.alibaba.wireless.weex.bundle.roc.RocDataXProcessor;
import com.alibaba.wireless.weex.data.RocCache;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.jsbundle.jsservice.JSServiceHelper;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.alibaba.wireless.weex.network.CommonPreloadRequest;
import com.alibaba.wireless.weex.network.IPreloadRequest;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;
import com.alibaba.wireless.weex.ui.FollowEvent;
import com.alibaba.wireless.weex.ui.PopTipCloseEvent;
import com.alibaba.wireless.weex.ui.UpdateExtroInfoEvent;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.alibaba.wireless.widget.SafeHandler;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXExceptionUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexFragment extends Fragment implements IWeexProtocolProcessor.IWeexProcessorCallback, IWXPerformanceListener {
    /**
     * Argument key constants. setupArgs reads its own keys ("canLoadPage", "delayLoad",
     * "isSinglePage" and WEEX_PRELOAD), and the other arguments go to the presenter and view
     * through onArgsInit.
     */
    public  static  String FRAGMENT_ARG_INIT_DATA = "arg_init_data";
    public  static  String FRAGMENT_ARG_TEMPLATE = "arg_template";
    public  static  String FRAGMENT_ARG_RENDER_URL = "arg_render_url";
    public  static  String FRAGMENT_ARG_BUNDLE_URL = "arg_bundle_url";
    public  static  String FRAGMENT_ARG_URI = "arg_uri";
    public  static  String FRAGMENT_ARG_CUSTOM_OPT = "arg_custom_opt";
    public static String FRAGMENT_TAG = "weex_page";
    /**
     * Tag passed to the AliWXSDKInstance constructor when initSDKInstance builds a new instance.
     */
    private String fragTag = FRAGMENT_TAG;
    /**
     * External listener. InnerWXRenderListener forwards view creation, render success, refresh
     * success and exceptions to it after its own handling has started, and onViewCreated passes it
     * the wrapped view rather than the raw one.
     */
    private IWXRenderListener mOutRenderListener;
    private View mRootView;
    /**
     * The weex_root_container FrameLayout. It holds the RenderContainer added in onActivityCreated
     * and every rendered view added in InnerWXRenderListener.onViewCreated.
     */
    private FrameLayout mContainerView;
    /**
     * The single live SDK instance, or null. It is created lazily by initSDKInstance and cleared
     * by destroySDKInstance and onDestroy.
     */
    protected AliWXSDKInstance mWXSDKInstance;
    /**
     * Last template passed to startRenderByTemplate; reload re-renders from it when no processor
     * or URL pair is available.
     */
    private String mTemplate;

    private RenderContainer mRenderContainer;
    private IWeexPresenter mWeexPresenter;
    private IWeexView mWeexView;
    private IWeexDegrade mDelegateDegrade;
    private IWeexLifecycle mLifecycle;
    /**
     * Location module supplied through setLocationModuel. When it is null, initSDKInstance may
     * install a built-in module that posts reload and replace to the main handler.
     */
    private AliWXSDKInstance.ILocationModule mLocationModule;
    /**
     * URL handed to AliWXSDKEngine.setCurCrashUrl. It is the bundle URL with an "activity" query
     * parameter holding the host activity's class name when an activity is attached, otherwise the
     * bare bundle URL.
     */
    private String motuUploadUrl;
    /**
     * One dispatcher per fragment. setWeexPresenter shares it with the presenter, so every stage
     * event from both lands here, keyed by getWXInstanceId.
     */
    private PerformanceDispatcher mPerformanceDispatch = new PerformanceDispatcher();
    /**
     * Read from the "isSinglePage" argument on the first setupArgs call, defaulting to true. It
     * selects the single-page or pager branch in the analytics and degrade calls.
     */
    protected boolean isSinglePage = true;
    /**
     * Only read in this class. When true it suppresses SPM submission, title updates and the
     * single-page disappear report, and it counts as a full page in degrade calls.
     */
    protected boolean isGroupPage = false;
    /**
     * Reset to false by onWeexPageLoading and set to true when a view is created. A delayed
     * degrade message acts only while it is still false.
     */
    protected boolean mViewCreated = false;
    /**
     * Set from the WEEX_PRELOAD argument. load passes its inverse as the second argument of
     * renderByProcessor.
     */
    private boolean  pagePreload = false;
    public static String WEEX_PRELOAD = "__wxpreload__";

    public void setWeexView(IWeexView weexView) {
        this.mWeexView = weexView;
    }

    public IWeexView getWeexView() {
        return mWeexView;
    }

    /**
     * The presenter must be non-null because the dispatcher is handed over immediately.
     */
    public void setWeexPresenter(IWeexPresenter weexPresenter) {
        this.mWeexPresenter = weexPresenter;
        mWeexPresenter.setPerformanceDispatcher(mPerformanceDispatch);
    }

    public IWeexPresenter getPresenter() {
        return mWeexPresenter;
    }

    public void setDelegateDegrade(IWeexDegrade degrade) {
        this.mDelegateDegrade = degrade;
    }

    public void setLifecycle(IWeexLifecycle mLifecycle) {
        this.mLifecycle = mLifecycle;
    }

    public void setRenderListener(IWXRenderListener mOutRenderListener) {
        this.mOutRenderListener = mOutRenderListener;
    }

    /**
     * Re-renders the fragment with a new URL. It clears the degraded flag and destroys the
     * instance, because initSDKInstance would otherwise reuse it. It then rewrites the URL
     * arguments, re-initialises the presenter and view against the same root view, renders through
     * the processor or by URL, and refreshes page analytics. getArguments() must be non-null here.
     */
    public void replace(String key, String url) {
        this.isDegraded = false;
        destroySDKInstance();
        // "URL" and WeexActivity.WEEX_URL receive url and WeexActivity.WEEX_BUNDLE_URL receives
        // key; all three are written before onArgsInit is called with the arguments.
        getArguments().putString("URL", url);
        getArguments().putString(WeexActivity.WEEX_BUNDLE_URL, key);
        getArguments().putString(WeexActivity.WEEX_URL, url);
        mWeexPresenter.onArgsInit(getArguments());
        mWeexView.onArgsInit(getArguments());
        mWeexView.onViewInit(getArguments(), mRootView);
        mWeexPresenter.replace(url,key);
        // The processor path does not go through startRenderByUrl, so the crash URL is set here
        // instead.
        if (mWeexPresenter.getProcessor() != null) {
            motuUploadUrl = getUrl();
            if (getActivity() != null) {
                motuUploadUrl = Uri.parse(getUrl()).buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build().toString();
            }
            AliWXSDKEngine.setCurCrashUrl(motuUploadUrl);
            mWeexPresenter.renderByProcessor(url,true, this);
        } else {
            startRenderByUrl(true);
        }
        utForRefreshWeexPage();
    }

    /**
     * Emits a disappear, tells the UT tracker to skip the page, then emits an appear, so a
     * refreshed single page is reported as a fresh page view. Pages that are not single pages, or
     * have no activity, report nothing.
     */
    public void utForRefreshWeexPage() {
        if (getActivity() != null && isSinglePage) {
            // 刷新页面时，增加一次性能跳过

            pageDisappear(false);
            UTAnalytics.getInstance().getDefaultTracker().skipPage(getActivity());
            pageAppear();
        }
    }

    /**
     * Records the PageLoaded stage. It also sends an SPM that onPageItemSelected deferred because
     * the page SPM was not yet known.
     */
    @Override
    public void onProtocolPageLoaded() {
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "PageLoaded", 0);
        if(mSubmitSPM){
            mSubmitSPM = false;
            sumbitSPM();
        }
    }

    @Override
    public void onProtocolJsLoaded(long loadTime, String url,boolean fromCache) {
        if (!TextUtils.isEmpty(url)) {
            mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "JSLoaded", loadTime, url,  "" +fromCache);
        }
    }

    /**
     * Called by the protocol processor with the template to render. The first callback reuses the
     * instance made in onActivityCreated, and later callbacks destroy it so a fresh one is built.
     */
    @Override
    public void onProtocolRenderCallback(final String template) {
        // Without a context the SDK instance cannot be built, so the call is retried once after
        // 300 ms. Because fixGetContextNullCrash is never reset, only one retry ever happens per
        // fragment and later null-context callbacks are dropped.
        if(getContext() == null){
            // context不可用时，延迟重试一次
            if(!fixGetContextNullCrash){
                fixGetContextNullCrash = true;
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onProtocolRenderCallback(template);
                    }
                },300);
            }
            return;
        }
        if (!firstLoad) {
            destroySDKInstance();
        }
        startRenderByTemplate(template, true);
        if (!isGroupPage && !TextUtils.isEmpty(mWeexView.getTitle()) && isSinglePage) {
            // 更新页面标题
            DataTrack.getInstance().updatePageName(getActivity(), mWeexView.getTitle());
        }
        firstLoad = false;
    }

    @Override
    public void onProtocolSecJsLoaded(List<CombineDependDO> combineDependDOS) {
        // The second-screen dependency list is dropped when no instance exists yet.
        if(mWXSDKInstance !=null){
            mWXSDKInstance.setSecList(combineDependDOS);
        }
    }

    /**
     * Does nothing for an empty template. The bundleUrl option falls back to the weex URL when the
     * bundle URL is empty. Custom options are copied after it, so a custom "bundleUrl" entry
     * overrides it. The page name is RocUtils.removeQueryParam(getUrl()) followed by extraTitle,
     * and rendering uses APPEND_ASYNC with the presenter's init data.
     */
    public void startRenderByTemplate(String template, boolean visibility) {
        if (!TextUtils.isEmpty(template)) {
            // With visibility true, a newly built instance immediately receives onActivityCreate
            // and onActivityStart. If an instance already exists, it is reused as is.
            initSDKInstance(getContext(), visibility);
            mTemplate = template;
            Map<String, Object> options = new HashMap<>();
            options.put("bundleUrl", TextUtils.isEmpty(mWeexPresenter.getBundleUrl()) ? mWeexPresenter.getWeexUrl() : mWeexPresenter.getBundleUrl());
            if (mWeexPresenter.getCustomOpt() != null) {
                for (String key : mWeexPresenter.getCustomOpt().keySet()) {
                    options.put(key, mWeexPresenter.getCustomOpt().get(key));
                }
            }
            String urlWithTitle = RocUtils.removeQueryParam(getUrl());
            Log.v("roc_service","render template , url : " +getUrl());
            mWXSDKInstance.render(urlWithTitle +extraTitle, mTemplate, options, mWeexPresenter.getInitData(), WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * Renders from the presenter's weex URL and does nothing when that URL is empty. The crash URL
     * is refreshed before rendering.
     */
    public void startRenderByUrl(boolean visibility) {
        if (!TextUtils.isEmpty(getRenderUrl())) {
            initSDKInstance(getContext(), visibility);
            motuUploadUrl = getUrl();
            if (getActivity() != null) {
                motuUploadUrl = Uri.parse(getUrl()).buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build().toString();
            }
            AliWXSDKEngine.setCurCrashUrl(motuUploadUrl);
            String originUrl = mWeexPresenter.getBundleUrl();

            try{
                // MtopPreloader may return a different URL for the bundle. If it throws, the
                // unmodified bundle URL is kept.
                originUrl = MtopPreloader.preload(originUrl,mWXSDKInstance);
            }catch(Exception e){
                e.printStackTrace();
            }


            Map<String, Object> options = new HashMap<>();
            // If the preload result is empty, the render URL itself becomes the bundleUrl option.
            // Custom options are applied afterwards and can overwrite it.
            options.put("bundleUrl", TextUtils.isEmpty(originUrl) ? getRenderUrl() : originUrl);
            if (mWeexPresenter.getCustomOpt() != null) {
                for (String key : mWeexPresenter.getCustomOpt().keySet()) {
                    options.put(key, mWeexPresenter.getCustomOpt().get(key));
                }
            }
            // Clears mViewCreated before rendering, so the delayed degrade logic treats this
            // render as not yet shown.
            onWeexPageLoading();
            String urlWithTitle = RocUtils.removeQueryParam(getUrl());
            mWXSDKInstance.renderByUrl(urlWithTitle +extraTitle, getRenderUrl(), options, mWeexPresenter.getInitData(), WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * Reads the root component's "spmId" attribute and reports it to the UT tracker as spm-cnt
     * with ".0.0" appended; for example "a.b" becomes "a.b.0.0". Nothing happens before a root
     * component exists or when the attribute is empty.
     */
    public void updatePageProperties() {
        if (mWXSDKInstance != null) {
            WXComponent root = mWXSDKInstance.getRootComponent();
            if (root != null) {
                String spmId = (String) root.getAttrs().get("spmId");
                if (!TextUtils.isEmpty(spmId)) {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("spm-cnt", spmId + ".0.0");
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), properties);
                }
            }
        }
    }

    /**
     * Targets the root component's ref, so events fired before the root component exists are
     * silently dropped.
     */
    public void fireEvent(String type, Map<String, Object> data) {
        if (mWXSDKInstance != null && mWXSDKInstance.getRootComponent() != null) {
            WXSDKManager.getInstance().fireEvent(mWXSDKInstance.getInstanceId(), mWXSDKInstance.getRootComponent().getRef(), type, data);
        }
    }

    public void fireGlobalEventCallback(String type, Map<String, Object> data) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.fireGlobalEventCallback(type, data);
        }
    }

    /**
     * Builds the view first, because the presenter is created with getWeexView() and with
     * innerWeexDegrade as its degrade callback. The presenter then also becomes the lifecycle
     * receiver. EventBus registration is guarded so the fragment is never registered twice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHasOptionsMenu(true);
        setWeexView(WeexRounter.getView(getArguments(), getActivity(), new IWeexView.OnViewCallback() {
            @Override
            public void onRetry() {
                if (getActivity() != null) {
                    // The retry callback re-renders with true as the processor flag, but only
                    // while the fragment is attached.
                    reload(true);
                }
            }

            @Override
            public void onUpdateTitle(String title) {
                if (isSinglePage) {
                    // 更新页面标题
                    DataTrack.getInstance().updatePageName(getActivity(), mWeexView.getTitle());
                }
            }
        }));
        setWeexPresenter(WeexRounter.getPresenter(getArguments(), getActivity(), getWeexView(), innerWeexDegrade));
        mWeexPresenter.onArgsInit(getArguments());
        mWeexView.onArgsInit(getArguments());
        setLifecycle(mWeexPresenter);
        Log.w("JSService", "fragment : "  + toString() +" , url : " +mWeexPresenter.getWeexUrl());
        if (mLifecycle != null) {
            mLifecycle.onCreate(savedInstanceState);
        }
        // No SDK instance exists yet at this point, so this PageEnter stage is keyed as "id is
        // null".
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "PageEnter", 0);
    }

    /**
     * onAttach runs before onCreate, so setupArgs sets mCanRefresh, delayLoad and isSinglePage
     * before any load can happen.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        UTAnalytics.getInstance().getDefaultTracker().skipPage(getActivity());
        setupArgs(getArguments());
        if (mLifecycle != null) {
            mLifecycle.onAttach(context);
        }
    }

    /**
     * The RenderContainer is added to the container and bound to a not-yet-visible instance before
     * loading. If a degrade was recorded before this point, it is replayed through
     * innerWeexDegrade instead of loading the page.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRenderContainer = new RenderContainer(getActivity());
        mContainerView.addView(mRenderContainer);
        initSDKInstance(getContext(), false);
        mWXSDKInstance.setRenderContainer(mRenderContainer);
        mWXSDKInstance.onActivityCreate();

        if (mLifecycle != null) {
            mLifecycle.onActivityCreate(getActivity(), savedInstanceState);
        }

        if (isDegraded) {
            innerWeexDegrade.onWeexDegrade(isSinglePage || isGroupPage, mWeexPresenter.getWeexUrl(), ""+degradeCode, ""+degradeMsg);
        }else{
            load();
        }
    }

    /**
     * Only the first setupArgs call reads canLoadPage (default true), delayLoad (default 0) and
     * isSinglePage. Later attaches re-read only the preload flag.
     */
    private boolean mFirstSet = true;
    /**
     * Set when selection happens before the page SPM is known; onProtocolPageLoaded then submits
     * the SPM and clears the flag.
     */
    private boolean mSubmitSPM = false;
    private void setupArgs(Bundle bundle) {
        if (bundle != null) {
            if(mFirstSet){
                mFirstSet = false;
                if (bundle != null) {
                    mCanRefresh = bundle.getBoolean("canLoadPage",true);
                    delayLoad = bundle.getLong("delayLoad",0);
                }
                isSinglePage = bundle.getBoolean("isSinglePage", true);
            }

            // The flag may be stored as a boolean or as the string "true". Bundle.getBoolean
            // returns the default false for a String value, hence the second lookup.
            pagePreload = bundle.getBoolean(WEEX_PRELOAD,false);
            if(!pagePreload){
                String pre = bundle.getString(WEEX_PRELOAD);
                if("true".equals(pre)){
                    pagePreload = true;
                }
            }

        }
        Log.d("WeexFrag","canLoadPage : " +mCanRefresh +" , delayLoad : " +delayLoad);
    }

    /**
     * When refreshing is allowed, it marks the data as loaded and renders by the first available
     * route: processor, then presenter template, then URL. Otherwise it hands delayLoad to
     * tryLoadPage.
     */
    public void load() {
        if (mCanRefresh) {
            mDataLoaed = true;
            Log.v("WeexFrag","loadPage , url : " +mWeexPresenter.getWeexUrl());
            String template = mWeexPresenter.getTemplate();
            if (mWeexPresenter.getProcessor() != null) {
                mWeexPresenter.renderByProcessor(mWeexPresenter.getUrl(), !pagePreload, this);
            } else if (!TextUtils.isEmpty(template)) {
                startRenderByTemplate(template, false);
            } else {
                startRenderByUrl(false);
            }
        }else{
            Log.v("WeexFrag","delay loadPage , url : " +mWeexPresenter.getWeexUrl());
            tryLoadPage(delayLoad);
        }
    }

    /**
     * Called when a pager selects this page. It stores the refresh permission and loads if nothing
     * has been loaded yet. It submits the SPM now if the view already knows it, or defers it to
     * onProtocolPageLoaded.
     */
    public void onPageItemSelected(boolean canRefresh){
        isSelected = true;
        if(Global.isDebug() && mWeexPresenter!=null){
            Log.d("WeexFrag","selected fragment url:" + mWeexPresenter.getWeexUrl());
        }
        mCanRefresh = canRefresh;
        if(!mDataLoaed && mWeexPresenter!=null){
            load();
        }
        if(mWeexView!=null && !TextUtils.isEmpty(mWeexView.getPageSpm())){
            sumbitSPM();
        }else{
            mSubmitSPM = true;
        }
    }

    public void onPageItemUnselected(){
        isSelected = false;
    }

    /**
     * Registers the page SPM only for pager pages (neither single nor group). The tag is "Page_"
     * plus the weex URL, so a weex URL u gives "Page_u".
     */
    private void sumbitSPM(){
        if (!isGroupPage) {
            if (!TextUtils.isEmpty(mWeexView.getPageSpm())) {
                if (!isSinglePage) {
                    if (!TextUtils.isEmpty(getPageSpm())) {
                        String wxTag = "Page_" + getPageName();
                        SpmDataCenter.getInstance().addSpm(wxTag, getPageSpm(), "weex", "page");
                    }
                    Log.d("RocPager", "page enter : " + getPageName() + " , spm-cnt : " + mWeexView.getPageSpm());
                }
            }
        }
    }

    /**
     * Returns the presenter's weex URL whenever a view is set, and "Weex" otherwise.
     */
    private String getPageName() {
        if (mWeexView != null) {
            return  mWeexPresenter.getWeexUrl();
        }
        return "Weex";
    }

    /**
     * Stays false when setupArgs never sees a bundle, so load then defers to tryLoadPage.
     */
    private boolean mCanRefresh = false;
    /**
     * Set by load once it renders. onPageItemSelected and mDelayRefreshRunnable load only while it
     * is false.
     */
    private boolean mDataLoaed = false;
    private long delayLoad = 0l;

    public synchronized void tryLoadPage(long delay) {
      
    }

    /**
     * The concatenation with "" turns a null argument into the text "null", which is then appended
     * to the page name in both render paths.
     */
    public void setExtraTitle(String extraTitle) {
        this.extraTitle = ""+extraTitle;
    }

    /**
     * Re-renders the current page. With a processor it re-runs the processor with f. Otherwise it
     * uses the URL route when both the bundle URL and the weex URL are non-empty, then the cached
     * template. When none of these applies it does nothing. Only the URL and template routes
     * destroy the instance here; the processor route destroys it later in
     * onProtocolRenderCallback.
     */
    public void reload(boolean f) {
        isDegraded = false;
        if (mWeexPresenter.getProcessor() != null) {
            mWeexPresenter.renderByProcessor(mWeexPresenter.getWeexUrl(),f, this);
        } else if (!TextUtils.isEmpty(getOriginalUrl()) && !TextUtils.isEmpty(getOriginalRenderUrl())) {
            destroySDKInstance();
            startRenderByUrl(true);
            utForRefreshWeexPage();
        } else if (!TextUtils.isEmpty(mTemplate)) {
            destroySDKInstance();
            startRenderByTemplate(mTemplate, true);
            utForRefreshWeexPage();
        }
    }

    /**
     * The lifecycle sees the inflated root before the view initialises its widgets inside it.
     * mContainerView must be found here, because onActivityCreated adds the RenderContainer to it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.weex_page_frag, container, false);
        mContainerView = mRootView.findViewById(R.id.weex_root_container);
        if (mLifecycle != null) {
            mLifecycle.onCreateView(mRootView);
        }
        mWeexView.onViewInit(getArguments(), mRootView);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
        if (mLifecycle != null) {
            mLifecycle.onStart();
        }
    }

    /**
     * Cancels any pending delayed degrade so it cannot fire while the page is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
        if (mLifecycle != null) {
            mLifecycle.onStop();
        }
        if (mSafeHandler != null) {
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
        }
    }

    /**
     * Unregisters from EventBus, so the onEvent handlers stop after the view is gone, and drops
     * any queued mDelayRefreshRunnable.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mLifecycle != null) {
            mLifecycle.onDestoryView();
        }
        Handler_.getInstance().removeCallbacks(mDelayRefreshRunnable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mLifecycle != null) {
            mLifecycle.onDetach();
        }
    }

    /**
     * pageDisappear(false) makes pager pages report only while they are actually visible. The
     * maximum view depth is recorded only when remote config enables it. The crash URL is cleared
     * and a "disappear" global event with a timestamp is fired.
     */
    @Override
    public void onPause() {
        super.onPause();
        pageDisappear(false);
        if (mWXSDKInstance != null) {
            if(mWXSDKInstance.getContainerView() != null && isGetDeepViewLayer()){
                int deepLayer = getMaxDeepViewLayer((ViewGroup)mWXSDKInstance.getContainerView());
                mWXSDKInstance.setMaxDeepLayer(deepLayer);
            }
            mWXSDKInstance.onActivityPause();
        }
        AliWXSDKEngine.setCurCrashUrl("");
        if (mLifecycle != null) {
            mLifecycle.onPause();
        }
        // The navigation bar setter is cleared only when the host is not a WeexActivity.
        if (!(getActivity() instanceof WeexActivity)) {
            WXSDKEngine.setActivityNavBarSetter(null);
        }
        // disappear事件回调
        if (mWXSDKInstance != null) {
            Map<String, Object> options = new HashMap<>();
            options.put("timestamp", System.currentTimeMillis());
            mWXSDKInstance.fireGlobalEventCallback("disappear", options);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageAppear();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
        // If the crash URL is still the bare bundle URL, for example because no activity was
        // attached when it was built, the activity class parameter is added now.
        if (getActivity() != null && !TextUtils.isEmpty(getUrl()) && TextUtils.equals(motuUploadUrl, getUrl())) {
            motuUploadUrl = Uri.parse(getUrl()).buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build().toString();
        }
        if (mWeexView != null && mWeexView.getNavigatorAdapter() != null) {
            WXSDKEngine.setActivityNavBarSetter(mWeexView.getNavigatorAdapter());
        }
        AliWXSDKEngine.setCurCrashUrl(motuUploadUrl);
        if (mLifecycle != null) {
            mLifecycle.onResume();
        }
        //appear事件回调
        Map<String, Object> options = new HashMap<>();
        options.put("timestamp", System.currentTimeMillis());
        if(mWXSDKInstance!=null){
            mWXSDKInstance.fireGlobalEventCallback("appear", options);
        }
    }

    /**
     * The instance receives onActivityDestroy and both references are dropped. Any later call that
     * needs an instance is skipped or creates a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPerformanceDispatch.onDestory();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        if (Global.isDebug()) {
            Log.d("AliWeexMonitor", mPerformanceDispatch.printer());
        }
        if (mLifecycle != null) {
            mLifecycle.onDestroy();
        }
        mWXSDKInstance = null;
        mTemplate = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onCreateOptionsMenu(menu);
        }
    }

    /**
     * Returns false when no instance exists; otherwise returns whatever the SDK instance reports.
     */
    public boolean onBackPressed() {
        return mWXSDKInstance != null ? mWXSDKInstance.onBackPressed() : false;
    }

    /**
     * Rebroadcasts the permission result locally under the action
     * "actionRequestPermissionsResult", with the request code, permissions and grant results as
     * extras.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent("actionRequestPermissionsResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * A result code of 6001 with data is treated as a page message. Its "Window.sendMessage.data"
     * extra is parsed as JSON and fired as the "message" global event, and no broadcast is sent.
     * Every other result goes to the instance and is rebroadcast locally as
     * "actionActivityResult", carrying the original extras plus the request and result codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean handle = false;
        if (resultCode == 6001 && data != null) {
            handle = true;
            String message = data.getStringExtra("Window.sendMessage.data");
            if (!TextUtils.isEmpty(message) && mWXSDKInstance != null) {
                Map<String, Object> params = new HashMap<>();
                try {
                    // If parsing fails, the empty map built above is fired instead, so the event
                    // still reaches the page.
                    params = JSON.parseObject(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mWXSDKInstance.fireGlobalEventCallback("message", params);
            }
        }

        if (!handle) {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
            }
            Intent intent;
            if (data == null) {
                intent = new Intent();
            } else {
                intent = new Intent(data);
            }
            intent.setAction("actionActivityResult");
            intent.putExtra("requestCode", requestCode);
            intent.putExtra("resultCode", resultCode);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * A single page reports page enter with its title, URL and "scm" parameter, plus a
     * weexFragmentAppear event whose isBack comes from the UT page state. A pager page reports
     * only when it, its parent and its hidden state all show it visible, and names the page by its
     * weex URL. Any exception is caught and printed.
     */
    public void pageAppear() {
        try {
            if (getActivity() != null && isSinglePage) {
                if (!TextUtils.isEmpty(mWeexView.getTitle())) {
                    DataTrack.getInstance().updatePageName(getActivity(), mWeexView.getTitle());
                }
                DataTrack.getInstance().pageEnterDonotSkip(getActivity(), mWeexView.getTitle());
                if (!TextUtils.isEmpty(getUrl())) {
                    Uri urlUri = Uri.parse(getUrl());
                    UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(getActivity(), urlUri);
                    if (urlUri.getQueryParameter("scm") != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("scm", urlUri.getQueryParameter("scm"));
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), map);
                    }
                }
                // The host intent's "URL" extra takes precedence over the bundle URL for the
                // custom event.
                String urlFromHost = getActivity().getIntent().getStringExtra("URL");
                if (TextUtils.isEmpty(urlFromHost)) {
                    urlFromHost = getUrl();
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("URL", urlFromHost);
                map.put("isBack", "" + UTPageHitHelper.getInstance().getOrNewUTPageStateObject(getActivity()).mIsBack);
                DataTrack.getInstance().customEvent(urlFromHost, "weexFragmentAppear", map);
            } else if (!isGroupPage && !isSinglePage && getActivity() != null && getUserVisibleHint() && !isHidden() && isParentVisible()) {
                // Blanks the host intent's "URL" and "nav_url" extras before reporting this pager
                // page's enter.
                getActivity().getIntent().putExtra("URL", "");
                getActivity().getIntent().putExtra("nav_url", "");
                DataTrack.getInstance().pageEnter(getActivity(), getPageName());
                DataTrack.getInstance().updatePageName(getActivity(), getPageName());
                String url = "";
                if (mWeexPresenter != null) {
                    url = mWeexPresenter.getWeexUrl();
                }
                if (!TextUtils.isEmpty(url)) {
                    DataTrack.getInstance().updatePageUrl(getActivity(), url);
                    DataTrack.getInstance().updatePageProperty(getActivity(), "url", url);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("URL", url);
                // The first visible appear of a pager page reports isBack false, and every later
                // appear reports true.
                if (isNotSingleAndNotAppear) {
                    // 首次进入页面
                    map.put("isBack", "false");
                    isNotSingleAndNotAppear = false;
                } else {
                    // 页面重新显示，加上isBack的标志
                    map.put("isBack", "true");
                }
               if("true".equals(map.get("isBack"))){
                   Log.i("WeexFragment","pageAppear 回来展示");
                   Log.i("WeexFragment","pageAppear " +url);
               }else{
                   Log.i("WeexFragment","pageAppear 首次展示");
                   Log.i("WeexFragment","pageAppear " +url);
               }
                DataTrack.getInstance().customEvent(url, "weexFragmentAppear", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Single, non-group pages always report a disappear. Pager pages report only when force is
     * true or the page is fully visible. onHiddenChanged and setUserVisibleHint pass true because
     * visibility has already changed by then, and the visibility check alone would suppress the
     * report.
     */
    public void pageDisappear(boolean force) {
        if (!isGroupPage) {
            if (getActivity() != null && isSinglePage) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
                HashMap<String, String> map = new HashMap<>();
                map.put("URL", getUrl());
                DataTrack.getInstance().customEvent(getUrl(), "weexFragmentDisAppear", map);
            }
        }
        if (getActivity() != null && !isSinglePage &&
                (force || (getUserVisibleHint() && !isHidden() && isParentVisible()))) {
            if (getActivity() != null) {
                DataTrack.getInstance().pageLeave(getActivity());
                HashMap<String, String> map = new HashMap<>();
                map.put("URL", getUrl());
                DataTrack.getInstance().customEvent(getUrl(), "weexFragmentDisAppear", map);
                Log.i("WeexFragment","pageAppear 消失");
                Log.i("WeexFragment","pageDisappear " +getUrl());
            }
        }
    }

    /**
     * Returns true when there is no parent fragment.
     */
    private boolean isParentVisible() {
        Fragment parentFragment = getParentFragment();
        return parentFragment == null || (parentFragment.getUserVisibleHint() && !parentFragment.isHidden());
    }

    /**
     * Guards the one-time retry in onProtocolRenderCallback and is never reset.
     */
    private boolean fixGetContextNullCrash = false;
    /**
     * Set by the first degrade so repeated failures notify only once. replace and reload clear it,
     * and onActivityCreated replays a recorded degrade.
     */
    private boolean isDegraded = false;
    /**
     * Always evicts the RocCache entry for the URL first. A delegate, when set, takes over
     * completely. The "seccdnlisterror" code re-renders the page with jsservice options turned
     * off. Other codes are handled only on the first degrade: they notify the activity and
     * presenter when they implement IWeexDegrade, then show the failure state with "NO_DATA".
     */
    private IWeexDegrade innerWeexDegrade = new IWeexDegrade() {
        @Override
        public void onWeexDegrade(boolean singlePage, String url, String code, String msg) {
            RocCache.getInstance().removecache(url);
            if(mDelegateDegrade != null){
                mDelegateDegrade.onWeexDegrade(singlePage, url, code, msg);
            }else{
                if("seccdnlisterror".equals(code)){
                    Log.d("roc_service","二屏组件加载失败，页面被降级，重新全量渲染 , url : " +url);
                    if(Global.isDebug()){
                        Uri weexUri = Uri.parse(mWeexPresenter.getWeexUrl());
                        String pid = weexUri.getQueryParameter(RocAirInterceptor.WX_PID);
                        if(TextUtils.isEmpty(pid)){
                            pid = weexUri.getQueryParameter(RocAirInterceptor.WX_CMSID);
                        }
                        ToastUtil.show(getActivity(),"jsservice降级 , pid : " +pid);
                    }
                    JSServiceHelper.putURLStatus(url, (byte) 4);
                    // Stores status 4 for the URL and sets __enablejsc__ and __enablefsr__ to
                    // "false" through RocUtils.replaceQueryParam. It then calls replace with that
                    // URL as both key and URL.
                    url = RocUtils.replaceQueryParam(url, "__enablejsc__", "false");
                    url = RocUtils.replaceQueryParam(url, "__enablefsr__", "false");
                    replace(url, url);
                    return;
                }

                if(!isDegraded){
                    degradeCode = code;
                    degradeMsg = msg;
                    isDegraded = true;

                    if (getActivity() != null && getActivity() instanceof IWeexDegrade) {
                        IWeexDegrade callback = (IWeexDegrade) getActivity();
                        callback.onWeexDegrade(isSinglePage || isGroupPage, url, code, msg);
                    }
                    if (mWeexPresenter instanceof IWeexDegrade) {
                        IWeexDegrade callback = (IWeexDegrade) mWeexPresenter;
                        callback.onWeexDegrade(isSinglePage || isGroupPage, url, code, msg);
                    }

                    onWeexPageFaild("NO_DATA", msg);
                }
            }
        }
    };
    private String degradeCode = null;
    private String degradeMsg = null;

    /**
     * The lock is on the class, so it is shared by every WeexFragment and by
     * InnerWXRenderListener.onException. It returns at once when an instance exists. The anonymous
     * subclass counts created components per instance, so the third component is reported as
     * ComponentCreate with count 3, and a new instance starts again at zero.
     */
    private void initSDKInstance(Context context, boolean visibility) {
        synchronized (WeexFragment.class) {
            if (mWXSDKInstance != null) {
                return;
            }

            mWXSDKInstance = new AliWXSDKInstance(context,fragTag){
                int componentCount = 0;
                @Override
                public void onRenderError(String errCode, String msg) {
                    super.onRenderError(errCode, msg);
                    mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "RenderError", 0, errCode + "#" + msg);
                }

                @Override
                public void onJSException(String method, String code, String errorMessage) {
                    super.onJSException(method, code, errorMessage);
                    mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "JSException", 0, method + "#" + errorMessage);
                }

                @Override
                public void onComponentCreate(WXComponent component, long componentCreateTime) {
                    super.onComponentCreate(component, componentCreateTime);
                    componentCount++;
                    mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "ComponentCreate", componentCreateTime, componentCount);
                }
            };

            // The performance processor is linked only when the instance's APM object is an
            // AliWXInstanceApm.
            if (mWeexPresenter.getPerformanceProcessor() != null
                    && mWXSDKInstance.getApmForInstance() instanceof AliWXInstanceApm) {
                mWeexPresenter.getPerformanceProcessor().set(mWXSDKInstance.getAliWXPerformance(), (AliWXInstanceApm) mWXSDKInstance.getApmForInstance());
            }

            // A first-screen data failure schedules a degrade after 3000 ms, but only if no view
            // exists yet. onViewCreated, onRenderSuccess and onStop cancel it, and the handler
            // checks mViewCreated again when the message arrives.
            mWeexPresenter.createFsDataRequest(mWeexPresenter.getWeexUrl(), new IPreloadRequest.OnFsDataFaildCallback() {
                @Override
                public void onFsDataFaild(String msg) {
                    if (!mViewCreated) {
                        // 延迟展示error日志，如果后续到了数据不会展示异常
                        initSafeHandler();
                        mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
                        Message msgObj = mSafeHandler.obtainMessage(MSG_DEGRADE_TO_H5);
                        msgObj.obj = "WeexFragment[onFsDataError : " +msg +"]";
                        mSafeHandler.sendMessageDelayed(msgObj, 3000l);
                    }
                }
            });
            mWXSDKInstance.setPreloadRequest(mWeexPresenter.getFsDataPreload());
            // An external location module always wins. Otherwise the built-in one is installed
            // unless the host activity implements ILocationModule on a single page.
            if(mLocationModule == null){
                if (!(getActivity() instanceof com.alibaba.aliweex.adapter.module.ILocationModule) || !isSinglePage) {
                    mWXSDKInstance.mLocationModule = new AliWXSDKInstance.ILocationModule() {

                        @Override
                        public boolean reload(final boolean fromRemote) {
                            // The work is posted to the main handler and true is returned at once,
                            // so the caller learns only that the reload was queued.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    WeexFragment.this.reload(fromRemote);
                                }
                            });
                            return true;
                        }

                        @Override
                        public boolean replace(final String url) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    WeexFragment.this.replace(url, url);
                                }
                            });
                            return true;
                        }
                    };
                }
            }else{
                mWXSDKInstance.mLocationModule = mLocationModule;
            }

            // Any Throwable from setting the observer is swallowed, so rendering continues without
            // one.
            try{
                mWXSDKInstance.setComponentObserver(new ComponentObserver() {
                    @Override
                    public void onCreate(WXComponent component) {
                    }

                    @Override
                    public void onViewCreated(WXComponent component, View view) {
                    }

                    @Override
                    public void onPreDestory(WXComponent component) {
                    }
                });
            }catch(Throwable e){
                // ignore
            }

            // Each instance gets a fresh listener. destroySDKInstance flags the old one, so late
            // callbacks from a destroyed instance are ignored.
            mInnerRenderListener = new InnerWXRenderListener();
            mWXSDKInstance.registerRenderListener(mInnerRenderListener);
            mWXSDKInstance.registerPerfListener(this);
            if(mWeexPresenter.getProcessor() != null && mWeexPresenter.getProcessor().getProtocolParamMap()!=null){
                mWXSDKInstance.setParamMap(mWeexPresenter.getProcessor().getProtocolParamMap());
            }
            // Only visible renders start the instance here; the hidden initial instance gets
            // onActivityCreate from onActivityCreated.
            if (visibility) {
                mWXSDKInstance.onActivityCreate();
                mWXSDKInstance.onActivityStart();
            }
        }
    }

    private InnerWXRenderListener mInnerRenderListener;
    /**
     * Flags the current listener as destroyed, unregisters it, destroys the instance and clears
     * the field, so the next initSDKInstance builds a new one. Errors are printed and rethrown
     * only in debug builds.
     */
    private void destroySDKInstance() {
        if (mWXSDKInstance != null) {
            try {
                if (mInnerRenderListener != null) {
                    mInnerRenderListener.destoryed = true;
                }
                mWXSDKInstance.registerRenderListener(null);
                mWXSDKInstance.destroy();
                mWXSDKInstance = null;
            } catch (Exception e) {
                e.printStackTrace();
                if(Global.isDebug()){
                    throw e;
                }
            }
        }
    }
    /**
     * Reads get_deep_view_layer from the wx_namespace_ext_config namespace, defaulting to "true".
     * Boolean.parseBoolean treats any value other than a case-insensitive "true" as false. Without
     * a config adapter the result is false.
     */
    public synchronized boolean isGetDeepViewLayer(){
        IConfigAdapter configAdapter = AliWeex.getInstance().getConfigAdapter();
        if(configAdapter != null){
            String enabled = configAdapter.getConfig("wx_namespace_ext_config","get_deep_view_layer", Boolean.toString(true));
            return Boolean.parseBoolean(enabled);
        }
        return false;
    }

    /**
     * Counts ViewGroup nesting: -1 for null, 0 for a group with no children, and otherwise 1 plus
     * the deepest child group, where plain views count 0. For example, a container holding a
     * FrameLayout that holds only a TextView gives 1 for the FrameLayout and 2 for the container.
     */
    private int getMaxDeepViewLayer(ViewGroup viewGroup) {
        if(viewGroup == null){
            return -1;
        }
        if(viewGroup.getChildCount() ==0){
            return 0;
        }
        int deep = 0;
        for(int i=0;i<viewGroup.getChildCount();i++){
            View view = viewGroup.getChildAt(i);
            if(view != null && view instanceof ViewGroup){
                int thisDeep = getMaxDeepViewLayer((ViewGroup)view);
                if(thisDeep > deep){
                    deep = thisDeep;
                }
            }
        }
        return deep +1;
    }

    /**
     * getUrl and getOriginalUrl both return the bundle URL, while getRenderUrl and
     * getOriginalRenderUrl both return the weex URL.
     */
    public String getUrl() {
        return mWeexPresenter.getBundleUrl();
    }

    public String getOriginalUrl() {
        return mWeexPresenter.getBundleUrl();
    }

    public String getRenderUrl() {
        return mWeexPresenter.getWeexUrl();
    }

    public String getOriginalRenderUrl() {
        return mWeexPresenter.getWeexUrl();
    }

    /**
     * Clearing mViewCreated here re-arms the delayed degrade checks for the coming render.
     */
    @Override
    public void onWeexPageLoading() {
        mViewCreated = false;
        mWeexView.onWeexPageLoading();
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "WeexLoading", 0);
    }

    @Override
    public void onWeexPageSuccess() {
        mWeexView.onWeexPageSuccess();
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "WeexSuccess", 0);
    }

    @Override
    public void onWeexPageFaild(String errCode, String msg) {
        if (mWeexView != null) {
            mWeexView.onWeexPageFaild(errCode, msg);
        }
    }

    /**
     * The "firstScreenReady" event and the FlowMonitor notice are sent only when an instance
     * exists, but the stage is always recorded.
     */
    @Override
    public void firstScreenRenderFinished() {
        if (mWXSDKInstance != null) {
            Map<String, Object> options = new HashMap<>();
            options.put("timestamp", System.currentTimeMillis());
            mWXSDKInstance.fireGlobalEventCallback("firstScreenReady", options);
            FlowMonitor.getInstance().onPageRenderEnd();
        }
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "FirstScreenRenderFinished", 0);
    }

    @Override
    public void firstScreenDataRequest(long requestTime) {
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "FirstScreenDataRequest", requestTime);
    }

    /**
     * The data time comes only from a CommonPreloadRequest; any other preload type, or none,
     * reports 0.
     */
    @Override
    public void firstScreenDataArrive(long arriveTime) {
        long dataTime = 0l;
        if (mWeexPresenter.getFsDataPreload() != null && mWeexPresenter.getFsDataPreload() instanceof  CommonPreloadRequest) {
            CommonPreloadRequest  request = (CommonPreloadRequest)mWeexPresenter.getFsDataPreload();
            dataTime = request.getPreFetchDataTime();
        }
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "FirstScreenDataArrive", arriveTime,dataTime);
    }

    /**
     * Forwards rendering callbacks to the view, presenter and external listener. Once destroyed is
     * set it ignores every callback from its instance.
     */
    class InnerWXRenderListener implements IWXRenderListener {
        boolean destoryed = false;

        /**
         * Cancels any pending degrade and marks the view as created. The view first wraps the Weex
         * view, then the presenter wraps that result. The final view is detached from any previous
         * parent, because addView rejects a child that already has one. It is then added to fill
         * the container before page properties are updated. With no container, the view is not
         * added but is still passed to the external listener.
         */
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            if (destoryed) {
                return;
            }

            // 视图已创建，移除onException触发的延迟降级
            if (mSafeHandler != null) {
                mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
            }

            mViewCreated = true;
            mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "ViewCreated", 0);
            if (mContainerView != null) {
                if (mWeexView != null && mWeexView != null) {
                    View wrappedView = mWeexView.onWrappWeexView(instance, view);
                    if (wrappedView != null) {
                        view = wrappedView;
                    }
                }
                if (mWeexPresenter != null) {
                    View wrappedView = mWeexPresenter.onWrappWeexView(instance, view);
                    if (wrappedView != null) {
                        view = wrappedView;
                    }
                }
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                WeexFragment.this.mContainerView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                updatePageProperties();
            }
            if (mOutRenderListener != null) {
                mOutRenderListener.onViewCreated(instance, view);
            }
        }

        /**
         * Sends queued mtop requests and records the device level. It then notifies the view,
         * presenter and external listener in that order, cancels any delayed degrade, and lets
         * PrefetchXHelper run its next job for this weex URL.
         */
        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            if (destoryed) {
                return;
            }
            if(WeexFragment.this.mWXSDKInstance!=null
                    && WeexFragment.this.mWXSDKInstance.mMtopRequestManager!=null){
                WeexFragment.this.mWXSDKInstance.mMtopRequestManager.sendMtopRequest(WeexFragment.this.mWXSDKInstance);
            }
            // 记录设备等级
            WeexFragment.this.mWXSDKInstance.recordDeviceLevel();

            mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "RenderSuccess", 0);
            mWeexView.onWeexRenderSuccess(instance, width, height);
            mWeexPresenter.onWeexRenderSuccess(instance, width, height);
            if (mOutRenderListener != null) {
                mOutRenderListener.onRenderSuccess(instance, width, height);
            }
            // 渲染成功，取消延迟降级
            if (mSafeHandler != null) {
                mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
            }

            PrefetchXHelper.runNext(mWeexPresenter.getWeexUrl());
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            if (destoryed) {
                return;
            }
            if (mOutRenderListener != null) {
                mOutRenderListener.onRefreshSuccess(instance, width, height);
            }
            mWeexView.onWeexPageSuccess();
        }

        /**
         * Runs under the same class lock as initSDKInstance. It ignores errors from a destroyed
         * listener, a detached fragment or a destroyed instance. The error is classified in three
         * passes, each run only while no degrade has been decided. The view and presenter are
         * notified, and a true result from the presenter triggers either a jsservice re-render or
         * a full degrade. A non-degrading error that arrives before any view exists still
         * schedules a degrade after 3000 ms.
         */
        @Override
        public void onException(final WXSDKInstance instance, final String errCode, final String msg) {
            synchronized (WeexFragment.class) {
                if (destoryed) {
                    return;
                }
                if (getActivity() == null || instance.isDestroy()) {
                    return;
                }
                if (mOutRenderListener != null) {
                    mOutRenderListener.onException(instance, errCode, msg);
                }
                boolean shouldDegradeToH5 = false;
                // A code of the form "prefix|rest" degrades only when the prefix is exactly "1";
                // for example "1|x" degrades and "0|x" does not.
                if (!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
                    String degradeStr = errCode.substring(0, errCode.indexOf("|"));
                    if (TextUtils.equals("1", degradeStr)) {
                        //js执行异常 降级
                        shouldDegradeToH5 = true;
                    }
                } else {
                    // The SDK's instance-create, content-type and content-length codes degrade
                    // only when the message carries the expected marker, and each one commits a
                    // critical exception report. Download failures are kept quiet, and any other
                    // code shows a toast only in debuggable builds.
                    if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())
                            && !TextUtils.isEmpty(msg) && msg.contains("createInstance fail")) {
                        shouldDegradeToH5 = true;
                        //createInstance降级埋点的上报和拼装
                        WXExceptionUtils.commitCriticalExceptionRT(instance.getInstanceId(), WXErrorCode.WX_DEGRAD_ERR,
                                "renderErrorShouldDegradeToH5|" + "detail error \n" + msg,
                                WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorMsg(), null);
                    } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode())
                            && !TextUtils.isEmpty(msg) && msg.contains("degradeToH5")) {
                        shouldDegradeToH5 = true;
                        //回包数据类型异常降级埋点的上报和拼装
                        WXExceptionUtils.commitCriticalExceptionRT(instance.getInstanceId(), WXErrorCode.WX_DEGRAD_ERR,
                                "renderErrorShouldDegradeToH5|" + "detail error \n" + msg,
                                WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorMsg(), null);
                    } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode())
                            && !TextUtils.isEmpty(msg) && msg.contains("degradeToH5")) {
                        shouldDegradeToH5 = true;
                        //ContentLength字段校验错误降级埋点的上报和拼装
                        WXExceptionUtils.commitCriticalExceptionRT(instance.getInstanceId(), WXErrorCode.WX_DEGRAD_ERR,
                                "renderErrorShouldDegradeToH5|" + "detail error \n" + msg,
                                WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorMsg(), null);
                    } else if (!TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())) {
                        //下载错误不抛，除此以外的都抛出来
                        if (WXEnvironment.isApkDebugable()) {
                            //测试环境下
                            Toast.makeText(instance.getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // Second pass: "wx_network_error", or an error code or message starting with
                // "createInstance", also degrades.
                if(!shouldDegradeToH5){
                    if("wx_network_error".equals(errCode)){
                        shouldDegradeToH5 = true;
                    }
                    if(!TextUtils.isEmpty(errCode) && errCode.startsWith("createInstance")){
                        shouldDegradeToH5 = true;
                    }
                    if(!TextUtils.isEmpty(msg) && msg.startsWith("createInstance")){
                        shouldDegradeToH5 = true;
                    }
                }
                // Third pass: the "1|" prefix, "wx_create_instance_error", and messages with
                // "createInstance fail" or "degradeToH5" also degrade.
                if(!shouldDegradeToH5){
                    if (!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
                        String degradeStr = errCode.substring(0, errCode.indexOf("|"));
                        if (TextUtils.equals("1", degradeStr)) {
                            shouldDegradeToH5 = true;
                        }
                    }
                    if(!TextUtils.isEmpty(errCode) && errCode.equals("wx_create_instance_error")){
                        shouldDegradeToH5 = true;
                    }
                    if(!TextUtils.isEmpty(msg) && (msg.startsWith("createInstance") || msg.contains("createInstance fail") || msg.contains("degradeToH5"))){
                        shouldDegradeToH5 = true;
                    }
                }

                onWeexPageFaild(errCode, msg);
                mWeexView.onWeexException(instance, shouldDegradeToH5, errCode, msg);
                // The presenter decides whether the failure is acted on here. If either of the two
                // lowest bits of the URL's JSServiceHelper status is set, the page is re-rendered
                // with jsservice options off and status 4. Otherwise it goes through the full
                // degrade path.
                if (mWeexPresenter.onWeexException(instance, shouldDegradeToH5, errCode, msg)) {
                    String originUrl = mWeexPresenter.getWeexUrl();
                    if((JSServiceHelper.getURLStatus(originUrl) & 2) > 0
                            || (JSServiceHelper.getURLStatus(originUrl) & 1) > 0){
                        Log.d("roc_service","js-service的页面被降级，重新全量渲染 , url : " +originUrl);
                        if(Global.isDebug()){
                            Uri weexUri = Uri.parse(mWeexPresenter.getWeexUrl());
                            String pid = weexUri.getQueryParameter(RocAirInterceptor.WX_PID);
                            if(TextUtils.isEmpty(pid)){
                                pid = weexUri.getQueryParameter(RocAirInterceptor.WX_CMSID);
                            }
                            ToastUtil.show(getActivity(),"jsservice降级 , pid : " +pid);
                        }
                        JSServiceHelper.putURLStatus(originUrl, (byte) 4);
                        originUrl = RocUtils.replaceQueryParam(originUrl,"__enablejsc__","false");
                        originUrl = RocUtils.replaceQueryParam(originUrl,"__enablefsr__","false");
                        replace(originUrl,originUrl);
                    }else{
                        innerWeexDegrade.onWeexDegrade(isSinglePage || isGroupPage, mWeexPresenter.getWeexUrl(), errCode, msg);
                    }
                }

                // 延迟展示error日志，如果后续到了数据不会展示异常
                if(!shouldDegradeToH5){
                    // The delayed degrade is skipped if a view has already been shown. Replacing
                    // any earlier message keeps only the latest error text.
                    if (!mViewCreated) {
                        initSafeHandler();
                        mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
                        Message msgObj = mSafeHandler.obtainMessage(MSG_DEGRADE_TO_H5);
                        msgObj.obj = "WeexFragment[errCode : " +errCode +"]";
                        mSafeHandler.sendMessageDelayed(msgObj, 3000);
                    }
                }
            }
        }
    }

    /**
     * Only with a RocDataXProcessor does it append "_" plus each non-empty positionId, pageId and
     * pageInstanceId. For example, "home" with positionId "p1", an empty pageId and pageInstanceId
     * "i9" becomes "home_p1_i9". Any other processor returns the name unchanged.
     */
    public String getFragmentPageName(String name) {
        if (mWeexPresenter != null && mWeexPresenter.getProcessor() != null && mWeexPresenter.getProcessor() instanceof RocDataXProcessor) {
            RocDataXProcessor processor = (RocDataXProcessor) mWeexPresenter.getProcessor();
            StringBuilder uniqueTag = new StringBuilder();
            uniqueTag.append(name);
            if (!TextUtils.isEmpty(processor.positionId)) {
                uniqueTag.append("_" + processor.positionId);
            }
            if (!TextUtils.isEmpty(processor.pageId)) {
                uniqueTag.append("_" + processor.pageId);
            }
            if (!TextUtils.isEmpty(processor.pageInstanceId)) {
                uniqueTag.append("_" + processor.pageInstanceId);
            }
            name = uniqueTag.toString();
        }
        return name;
    }
    public void setLocationModuel(AliWXSDKInstance.ILocationModule locationModuel) {
        mLocationModule = locationModuel;
    }
    public String getPageSpm(){
        if(mWeexView!=null){
            return mWeexView.getPageSpm();
        }
        return null;
    }

    /**
     * Created lazily on the main looper, only when a delayed degrade first needs scheduling.
     */
    private SafeHandler mSafeHandler;
    private static final int MSG_DEGRADE_TO_H5 = 1001;
    /**
     * The handler ignores the message once the activity is gone or a view has been created.
     * Otherwise it degrades with code "handledegrade", using the message object's text, or a fixed
     * text when the object is null.
     */
    private void initSafeHandler() {
        if (mSafeHandler == null) {
            mSafeHandler = new SafeHandler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (msg.what == MSG_DEGRADE_TO_H5 && !mViewCreated) {
                        if (msg.obj == null) {
                            innerWeexDegrade.onWeexDegrade(isSinglePage || isGroupPage, mWeexPresenter.getWeexUrl(), "handledegrade", "WeexFragment[MSG_DEGRADE_TO_H5]");
                        } else {
                            innerWeexDegrade.onWeexDegrade(isSinglePage || isGroupPage, mWeexPresenter.getWeexUrl(), "handledegrade", ""+msg.obj);
                        }
                    }
                }
            };
        }
    }


    /**
     * Stage events sent before an instance exists, or after it is destroyed, are keyed with the
     * literal "id is null".
     */
    private String getWXInstanceId() {
        if (mWXSDKInstance != null) {
            return "" + mWXSDKInstance.getInstanceId();
        }
        return "id is null";
    }

    /**
     * Hiding forces a disappear report, because isHidden() is already true when this runs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pageDisappear(true);
        } else {
            pageAppear();
        }
    }


    /**
     * Makes the first appear of a pager page report isBack false.
     */
    private boolean isNotSingleAndNotAppear = true;
    /**
     * Cleared by the first protocol render callback, after which each callback destroys the
     * instance before rendering.
     */
    private boolean firstLoad = true;

    /**
     * Visibility changes before the fragment is attached are ignored. Becoming invisible forces
     * the disappear report.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            pageAppear();
        } else {
            pageDisappear(true);
        }
    }

    public AliWXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    /**
     * EventBus delivers these on the main thread. They are forwarded as global events and dropped
     * when no instance exists.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FollowEvent event) {
        boolean status = event.getStatus();
        Map<String,Object> options = new HashMap<>();
        options.put("status",status);
        fireGlobalEventCallback("changeFollowStatus",options);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UpdateExtroInfoEvent event) {
        JSONObject extraInfo = event.getExtraInfo();
        Map<String,Object> options = new HashMap<>();
        options.put("extraInfo",extraInfo);
        fireGlobalEventCallback("rightBarButtonClickEvent",options);
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PopTipCloseEvent event) {
        Map<String,Object> options = new HashMap<>();
        fireGlobalEventCallback("popTipCloseEvent",options);
    }

    /**
     * Allows refreshing and loads the page if it has not been loaded and the fragment is still
     * attached. onDestroyView removes it from the handler.
     */
    private Runnable mDelayRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            mCanRefresh = true;
            if(!mDataLoaed && getActivity()!=null){
                load();
            }
        }
    };
    private boolean isSelected = false;
    /**
     * Appended to the page name in both render paths; it stays empty unless setExtraTitle is
     * called.
     */
    private String extraTitle = "";

}

/*
 * Hosts a page rendered by a Weex instance: it turns a page config into a combined JS bundle,
 * renders it into a container view and reports failures through the render listener and a diagnose
 * path. onAttach builds the engine and shared preload request, onLoading stamps the timing
 * baseline, and onRenderPage filters configs whose dependencies did not change. renderPageOnThread
 * hands "rx" pages to rxRender, which assembles the bundle, sizes the viewport and renders on the
 * main looper. Engine callbacks then install the view, cancel the render timeout and 3-second
 * failure timers, and check how many views were produced. mWXEngine is replaced by onAttach,
 * reload and resetEngine, so each replacement re-registers listeners, preload request and APM.
 */
package com.alibaba.wireless.roc.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.adapter.module.net.IWXConnection;
import com.alibaba.aliweex.adapter.module.net.WXConnectionFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.component.page.WeexPageComponent;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.PreloadDataBlockRequest;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.network.CommonPreloadRequest;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.alibaba.wireless.weex.utils.AliWXPerformance;
import com.alibaba.wireless.weex.utils.CrossHelper;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.alibaba.wireless.weex.utils.TitleBarHelper;
import com.alibaba.wireless.widget.SafeHandler;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements four callback interfaces so a single object receives preload failures, nav overflow,
 * first-screen performance milestones and Weex render events.
 */
public class WeexRocFragment extends BaseRocFragment
        implements PreloadDataBlockRequest.OnFsDataFaildCallback,
        AliWXNavigatorAdapter.NavAdapterCallback, IWXPerformanceListener, IWXRenderListener {

    /**
     * Title from the page config; updateTitle compares against it to skip nav updates when the
     * title is unchanged.
     */
    protected String mTitle = "";
    /**
     * Starts as "positionId_pageId" in onAttach and becomes "title(positionId_pageId)" in
     * initTitle; rxRender uses it as the render URL when mUrlHost is empty.
     */
    private String mPageName = "";


    /**
     * Milliseconds from onLoading until the bundle is assembled in rxRender;
     * firstScreenRenderFinished overwrites it with -1 when the monitor is not available.
     */
    private long mNetworkTime = 0;

    /**
     * The url up to its first '?', passed to render as the page URL.
     */
    private String mUrlHost = "";

    private long mRenderTime = 0;

    /**
     * Render viewport computed in rxRender and reused unchanged by reload().
     */
    private int width = 0;
    private int height = 0;

    /**
     * Delayed check sent 3000 ms after a preload failure or engine exception; removed when the
     * view is created, rendering succeeds or the fragment stops.
     */
    private static final int MSG_DEGRADE_TO_H5 = 1001;
    /**
     * Created lazily by initSafeHandler on the main looper, so it is null until the first failure.
     */
    private SafeHandler mSafeHandler;

    /**
     * Combined JS text produced by CombineDependUtil; reload() does nothing while it is empty, and
     * onDestroy clears it.
     */
    protected String mJsBundle;
    protected View mRootView;
    protected ViewGroup mWeexContainer;


    protected AliWXSDKInstance mWXEngine;
    protected Map<String, Object> options;


    /**
     * Set as soon as rxRender submits a render; onRenderPage uses it to decide whether the current
     * engine must be replaced first.
     */
    protected boolean mRendered = false; // 渲染过了render

    protected boolean mViewCreated = false; // view已经创建好


    protected AliWXNavigatorAdapter mNavigatorAdapter;
    /**
     * Dependencies of the last rendered config, compared by updateCombineDependencies; onAttach
     * empties it so the first config always counts as changed.
     */
    protected List<CombineDependDO> mCombineDependencies = new ArrayList<>();


    /**
     * Set by reload(true) so onRenderPage rebuilds even when dependencies are identical;
     * onViewCreated clears it.
     */
    private boolean mForceReload = false;// 强制重新渲染

    private WXTopBarView mWXTopBarView;
    /**
     * External listener that gets every forwarded render callback plus the errors reported by
     * degradeToH5.
     */
    private IWXRenderListener mRenderListener;

    protected AliWXPerformance mWXPerformance;

    /**
     * Timestamp taken in onLoading; the base for the page-config, network and first-screen
     * durations.
     */
    protected long mNetTime;


    private TitleBarHelper mTitleBarHelper;
    private CrossHelper mCrossHelper;


    /**
     * APM
     */
    protected AliWXAppMonitor mAppMonitor;
    /**
     * Fixed unix times of bundle download start (onLoading) and end (rxRender); when both are
     * positive, reload and resetEngine replay the same duration onto a new instance's APM.
     */
    private long apmStartLoadJs = 0;
    private long apmEndLoadJs = 0;

    /**
     * "zcache" when both monitor hit counters are positive, otherwise the connection type;
     * putNetWorkType writes it into the APM record.
     */
    private String jsNetWorktype = "other";


    /**
     * Built once by newBlockRequest and handed to every engine instance this fragment creates.
     */
    protected CommonPreloadRequest preloadDataBlockRequest;

    //针对WIKI列表的容错处理扩展
    private ViewGroup rootView;

    /**
     * Builds the helpers and links CrossHelper's header offsets to TitleBarHelper; options and the
     * monitor are created here once and survive every engine replacement.
     */
    public WeexRocFragment() {
        mTitleBarHelper = new TitleBarHelper(getContext());
        mCrossHelper = new CrossHelper(getContext());
        mCrossHelper.setHeaderOffsetListener(mTitleBarHelper);

        options = new HashMap<>();
        mAppMonitor = new AliWXAppMonitor();

    }

    /**
     * Arguments are attached before the fragment is added, so initBundle can read them.
     */
    public static WeexRocFragment newInstance(Bundle bundle) {
        WeexRocFragment fragment = new WeexRocFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取活动相关的参数，解析出来
     */
    @Override
    public void initBundle(Bundle bundle) {
        // After the base class fills url, the host is the part before the first '?': "a/b?x=1&y=2"
        // gives "a/b", and a url without '?' is kept whole.
        super.initBundle(bundle);
        if (!TextUtils.isEmpty(url)) {
            String[] split = url.split("\\?");
            if (split != null && split.length > 0) {
                mUrlHost = split[0];
                mAppMonitor.setOriginalUrl(mUrlHost);
            }

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Emptying the list makes updateCombineDependencies report a change for the first config
        // after attaching.
        mCombineDependencies = new ArrayList<>();
        mPageName = positionId + "_" + pageId;


        //记录APM PV
        mAppMonitor.setPageName(mPageName);

        // An engine left from an earlier attach gets its APM finalized and an activity-destroy
        // call before it is replaced.
        if (mWXEngine != null) {
            mWXEngine.setApm();
            mWXEngine.onActivityDestroy();
        }
        mWXEngine = WXSDKInstanceCreator.create(getActivity(), mAppMonitor);
        mWXPerformance = mWXEngine.getAliWXPerformance();

        // The request must exist before setPreloadRequest, otherwise the first engine would be
        // given null.
        newBlockRequest();

        mWXEngine.registerRenderListener(this);
        mWXEngine.registerPerfListener(this);

        mWXEngine.setPreloadRequest(preloadDataBlockRequest);

        mWXEngine.onActivityCreate();

        initApm();


    }

    /**
     * Creates the request only once and points its failure callback at onFsDataFaild; later
     * engines share the same object.
     */
    private void newBlockRequest() {
        if (preloadDataBlockRequest == null) {
            preloadDataBlockRequest = new PreloadDataBlockRequest(this.url);
            ((PreloadDataBlockRequest) preloadDataBlockRequest).callback = this;
        }

    }


    @Override
    public void onFsDataFaild(String content) {
        // Removing before sending keeps one pending check, so each failure restarts the 3000 ms
        // timer; the handler re-reads mViewCreated when it fires.
        if (!mViewCreated) {
            initSafeHandler();
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
            mSafeHandler.sendEmptyMessageDelayed(MSG_DEGRADE_TO_H5, 3000);
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // The nav bar setter is a global on WXSDKEngine, so it is re-pointed at this fragment's
        // adapter whenever the page returns to the foreground.
        if (mNavigatorAdapter != null) {
            WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
        }
        // Relies on the engine created in onAttach; pages receive an "appear" global event
        // carrying the current timestamp.
        mWXEngine.onActivityResume();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timestamp", System.currentTimeMillis());
        mWXEngine.fireGlobalEventCallback("appear", params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirror of onResume: the engine is paused and pages receive "disappear" with a timestamp.
        mWXEngine.onActivityPause();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timestamp", System.currentTimeMillis());
        mWXEngine.fireGlobalEventCallback("disappear", params);
    }

    @Override
    public void onStop() {
        super.onStop();
        mWXEngine.onActivityStop();
        // A stopped page must not report a create-view failure later, so the pending check is
        // dropped.
        if (mSafeHandler != null) {
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Monitor data is committed once the fragment leaves its host.
        onCommitStatis();
    }

    /**
     * 离开页面时提交数据
     */
    protected void onCommitStatis() {
        mAppMonitor.commit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending render timeout so it cannot fire after teardown.
        mHandler.removeCallbacks(renderTimeout);
        // The component count is copied from the engine's performance data before the engine is
        // destroyed and nulled.
        if (mAppMonitor != null && mWXEngine != null) {
            if (mWXEngine.getWXPerformance() != null) {
                mAppMonitor.setComponentCount((int) mWXEngine.getWXPerformance().componentCount);
            }

        }
        if (Global.isDebug()) {
            if (mAppMonitor != null) {
                Log.d("AliWeexMonitor", mAppMonitor.toString());
                Log.d("AliWeexMonitor", mWXEngine.getWXPerformance().toString());
            }
        }

        if (mWXEngine != null) {
            mWXEngine.onActivityDestroy();
        }
        // With the bundle cleared, a later reload() renders nothing.
        mWXEngine = null;
        mJsBundle = null;
    }

    /**
     * Posted with a 5-second delay in renderPageOnThread and removed by onRenderSuccess or
     * onDestroy; when it fires it only marks a timeout on the monitor.
     */
    private Runnable renderTimeout = new Runnable() {
        @Override
        public void run() {
            if (mWXEngine != null) {
                if (mAppMonitor != null) {
                    mAppMonitor.renderTimeout();
                }
            }
        }
    };

    /**
     * No-arg Handler bound to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler();

    @Override
    protected PageComponent createRocPageComponent(PageConfigDO pcdo) {
        return new WeexPageComponent(mPageContext, pcdo);
    }

    /**
     * Configs that are null or have no dependencies are reported as failures. When the
     * dependencies match the last render and no reload is forced, only spm and title are refreshed
     * and the engine keeps its view. Otherwise the page-config load time is recorded, the engine
     * is replaced if something was already rendered, and rendering continues in the base class.
     */
    @Override
    public synchronized void onRenderPage(PageConfigDO pcdo) {
        if (Global.isDebug()) {
            Log.d("roc", "weex pageconfig cast time: " + (System.currentTimeMillis() - mNetTime));
        }
        if (pcdo == null || pcdo.getCombineDependencies() == null || pcdo.getCombineDependencies().size() == 0) {
            degradeToH5("createInstance failed:pageconfig is illegal");
            return;
        } else {

            if (!updateCombineDependencies(pcdo.getCombineDependencies()) && !mForceReload) {// js的地址没有变化，view没有销毁
                pageSpm = pcdo.getSpmb();
                updateTitle(pcdo);
                return;
            }
        }

        mAppMonitor.setLoadPageconfig(System.currentTimeMillis() - mNetTime);
        // The first config renders into the engine from onAttach; later configs need a fresh
        // instance because the old one already holds a view.
        if (mRendered && getActivity() != null) {
            resetEngine();
        }
        // Also covers the forced case, where updateCombineDependencies returned false and did not
        // store the new list.
        mCombineDependencies = pcdo.getCombineDependencies();

        //调用父类回调
        super.onRenderPage(pcdo);

    }

    /**
     * Runs after the base class, sets the title, and renders only pages whose render type is "rx";
     * every other type is reported as a failure.
     */
    @Override
    protected void renderPageOnThread(PageComponent pageComponent) {
        super.renderPageOnThread(pageComponent);
        if (mWXEngine == null) {
            return;
        }
        initTitle();
        if ("rx".equals(pageComponent.getRenderType())) {
            //加载模板
            if (pageComponent != null && pageComponent.getPageConfig() != null) {
                try {
                    // Extra info is read as a Map and any error is swallowed, so skeleton
                    // detection is best effort; onRenderSuccess reads the monitor's skeleton value
                    // to choose its child-count threshold.
                    Map map = (Map) pageComponent.getPageConfig().getExtraInfo();

                    if (map.containsKey("raxPiSkeletonImage") && map.get("raxPiSkeletonImage") != null && !TextUtils.isEmpty("" + map.get("raxPiSkeletonImage"))) {
                        mAppMonitor.skeleton();
                    }

                } catch (Throwable e) {

                }
            }
            // The 5-second timeout is restarted for each render attempt.
            mHandler.removeCallbacks(renderTimeout);
            mHandler.postDelayed(renderTimeout, 5 * 1000);

            rxRender(pageComponent);
        } else {
            degradeToH5("createInstance failed:render type is not rx");
        }

    }


    @Override
    public void onLoading() {
        super.onLoading();
        mAppMonitor.enterPage();
        mNetTime = System.currentTimeMillis();
        if (mWXEngine != null && mWXEngine.getApmForInstance() != null) {
            apmStartLoadJs = WXUtils.getFixUnixTime();
            mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", apmStartLoadJs);
        }
        if (mWXPerformance != null) {
            mWXPerformance.pageInitTime = (mNetTime - startTime);
        }

    }

    @Override
    public void onLoaded() {
        // getPageConfigsTime measures from onLoading to this callback.
        if (dpath != null) {
            dpath.d("getPageConfig", "on data loaded");
        }
        if (mWXPerformance != null) {
            mWXPerformance.getPageConfigsTime = System.currentTimeMillis() - mNetTime;
        }
    }

    @Override
    public void onNoData() {
        super.onNoData();

        // Having no data is treated like any other create failure and reported through
        // degradeToH5.
        degradeToH5("createInstance failed:no data");
    }


    /**
     * Layout used for the titled variant; subclasses can override it.
     */
    protected int setLayoutId() {
        return R.layout.roc_weex_fragment_layout;
    }


    /**
     * The layout depends on showTitle, and only the titled layout supplies the top bar that the
     * nav adapter needs. The inflated root is added to the base container, and weex_container is
     * the host for rendered views in both layouts.
     */
    @Override
    protected void initViews(ViewGroup root, LayoutInflater inflater) {
        super.initViews(root, inflater);

        ViewGroup rootView;
        if (showTitle) {
            rootView = (ViewGroup) inflater.inflate(setLayoutId(),
                    null, false);
            mWXTopBarView = rootView.findViewById(R.id.title_container);

        } else {
            rootView = (ViewGroup) inflater.inflate(R.layout.roc_weex_fragment_notitle_layout,
                    null, false);
        }
        mRootView = rootView;
        root.addView(rootView);
        // Without a top bar no adapter is made, so onResume and updateTitle skip their nav work.
        if (mWXTopBarView != null) {
            mNavigatorAdapter = new AliWXNavigatorAdapter(mWXTopBarView, this);
            mNavigatorAdapter.handleURL(url);
            WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
        }
        mWeexContainer = rootView.findViewById(R.id.weex_container);
    }


    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        View replaceView = null;
        if (Global.isDebug()) {
            if (getActivity() instanceof WeexRocActivity) {
                WeexRocActivity weexRocActivity = (WeexRocActivity) getActivity();
                if (weexRocActivity.getWXAnalyzerDelegate() != null) {
                    replaceView = weexRocActivity.getWXAnalyzerDelegate().onWeexViewCreated(instance, view);
                }
            }
            if (replaceView != null) {
                view = replaceView;
            }

        }
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(instance, view);
        }
        mWeexContainer.removeAllViews();

        if (view instanceof ViewGroup) {
            rootView = (ViewGroup) view;
        }

        mWeexContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mWeexContainer.requestLayout();

        mRootView.requestLayout();

        if (Global.isDebug()) {
            Log.d("roc", "weex view create cast time: " + (System.currentTimeMillis() - startTime));
        }

        mAppMonitor.endRootView();
        // Pairs with the LOADING event posted by reload(boolean).
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
        mForceReload = false;
        mViewCreated = true;
        if (mSafeHandler != null) {
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
        }
    }


    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        mHandler.removeCallbacks(renderTimeout);
        if (mSafeHandler != null) {
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
        }
        if (Global.isDebug()) {

            if (getActivity() instanceof WeexRocActivity) {
                WeexRocActivity weexRocActivity = (WeexRocActivity) getActivity();
                if (weexRocActivity.getWXAnalyzerDelegate() != null) {
                    weexRocActivity.getWXAnalyzerDelegate().onWeexRenderSuccess(instance);
                }
            }

        }

        if (mRenderListener != null) {
            mRenderListener.onRenderSuccess(instance, width, height);
        }
        if (dpath != null) {
            dpath.d("engine render", "onRenderSuccess");
        }
        ((AliWXSDKInstance) instance).mMtopRequestManager.sendMtopRequest(instance);
        if (Global.isDebug()) {
            Log.d("roc", "weex render success cast time: " + (System.currentTimeMillis() - startTime));
        }
        mAppMonitor.endTotal();

        // 针对WIKI，渲染出来的元素过少则视为有可疑错误
        if (rootView == null) {
            if (dpath != null) {
                dpath.d("rootView", "rootView is null");
                dpath.finish(false);
            }
            return;
        }
        int totalChildCount = getChildCount(rootView);
        if (mAppMonitor.skeleton > 0) {
            if (totalChildCount == 0) {
                if (dpath != null) {
                    dpath.d("totalChildCount", String.valueOf(totalChildCount));
                    dpath.finish(false);
                }
                return;
            }
        } else {
            if (totalChildCount <= 3) {
                if (dpath != null) {
                    dpath.d("totalChildCount", String.valueOf(totalChildCount));
                    dpath.finish(false);
                }
                return;
            }
        }


        if (dpath != null) {
            dpath.startPhase("render_success");
            dpath.finish(true);
        }

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (mRenderListener != null) {
            mRenderListener.onRefreshSuccess(instance, width, height);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (Global.isDebug()) {
            if (getActivity() instanceof WeexRocActivity) {
                WeexRocActivity weexRocActivity = (WeexRocActivity) getActivity();
                if (weexRocActivity.getWXAnalyzerDelegate() != null) {
                    weexRocActivity.getWXAnalyzerDelegate().onException(instance, errCode, msg);
                }
            }
        }

        if (mRenderListener != null) {
            mRenderListener.onException(instance, errCode, msg);
        }
        if (dpath != null) {
            dpath.d("engine exception errCode", errCode);
            dpath.d("engine exception msg", msg);
            dpath.startPhase("render_exception");
            dpath.finish(false);
        }
        if (!mViewCreated) {
            initSafeHandler();
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
            mSafeHandler.sendEmptyMessageDelayed(MSG_DEGRADE_TO_H5, 3000);
        }
    }


    /**
     * Must be set before rendering starts to see early failures, since degradeToH5 reports only
     * through this listener.
     */
    public void setRenderListener(IWXRenderListener renderListener) {
        mRenderListener = renderListener;
    }


    /**
     * Only takes effect if called before initViews, which picks the layout from this flag.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }


    /**
     * 重加载
     * 不重新获取PageConfig信息(不更新title)
     */
    public void reload() {
        if (!TextUtils.isEmpty(mJsBundle) && getActivity() != null) {
            if (mWXEngine != null) {
                mWXEngine.setApm();
                mWXEngine.onActivityDestroy();
            }
            mWXEngine = WXSDKInstanceCreator.create(getActivity(), mAppMonitor);

            mWXEngine.registerRenderListener(this);
            mWXEngine.registerPerfListener(this);
            //预加载数据
            newBlockRequest();
            mWXEngine.setPreloadRequest(preloadDataBlockRequest);

            mWXEngine.onActivityCreate();

            initApm();

            putNetWorkType();
            if (mWXEngine.getApmForInstance() != null) {

                // Replays the original download duration: start 1000 and end 1250 give the new
                // instance start=now and end=now+250; with no earlier measurement both stages get
                // the current time.
                if (apmStartLoadJs > 0 && apmEndLoadJs > 0) {
                    long curTime = WXUtils.getFixUnixTime();
                    mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", curTime);
                    mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", curTime + (apmEndLoadJs - apmStartLoadJs));

                } else {
                    mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", WXUtils.getFixUnixTime());
                    mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", WXUtils.getFixUnixTime());
                }
            }
            // render is called directly only on the main looper; from any other thread it is
            // posted through Handler_.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                mWXEngine.render(mUrlHost, mJsBundle, options, width, height);
            } else {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mWXEngine.render(mUrlHost, mJsBundle, options, width, height);
                    }
                });
            }
        }

    }

    /**
     * The forced path sets mForceReload and asks the base class to refresh, so the next
     * onRenderPage rebuilds even with identical dependencies. The plain path re-renders the cached
     * bundle. Either way a LOADING event goes out, and onViewCreated later dismisses it.
     */
    public void reload(boolean forceReload) {

        if (forceReload) {
            mForceReload = true;
            pullToRefresh();
        } else {
            reload();
        }

        if (mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }

    }


    /**
     * 重置engine
     */
    private void resetEngine() {

        if (mWXEngine != null) {
            final AliWXSDKInstance oldWXEngine = mWXEngine;
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        oldWXEngine.registerRenderListener(null);
                        oldWXEngine.setApm();
                        oldWXEngine.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        mWXEngine = WXSDKInstanceCreator.create(getActivity(), mAppMonitor);

        mWXEngine.registerRenderListener(this);
        mWXEngine.registerPerfListener(this);

        //预加载
        newBlockRequest();
        mWXEngine.setPreloadRequest(preloadDataBlockRequest);

        mWXEngine.onActivityCreate();

        initApm();

        putNetWorkType();

        if (mWXEngine.getApmForInstance() != null) {

            if (apmStartLoadJs > 0 && apmEndLoadJs > 0) {
                long curTime = WXUtils.getFixUnixTime();
                mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", curTime);
                mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", curTime + (apmEndLoadJs - apmStartLoadJs));

            } else {
                mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", WXUtils.getFixUnixTime());
                mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", WXUtils.getFixUnixTime());
            }
        }

        if (dpath != null) {
            dpath.cancel();
        }

        dpath = DiagnoseMonitor.instance().getDPath(dpathName, "module_roc");
        dpath.startPhase("render_refresh");
        dpath.d("pageUrl", "url = " + url);
    }


    /**
     * Initializes the instance APM once; failures are printed and swallowed, but rethrown in debug
     * builds.
     */
    private void initApm() {
        try {
            if (mWXEngine != null && !mWXEngine.getApmForInstance().hasInit()) {
                mWXEngine.getApmForInstance().doInit();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (Global.isDebug()) {
                throw e;
            }
        }
    }


    /**
     * 首屏回调
     */
    @Override
    public void firstScreenRenderFinished() {
        // Ends the first-screen measurement and fires "firstScreenReady" to the page. When the
        // monitor is not available, network time is pushed as -1. pageLoadTime runs from the base
        // class startTime.
        mAppMonitor.endFirstScreen();
        if (mWXEngine != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("timestamp", System.currentTimeMillis());
            mWXEngine.fireGlobalEventCallback("firstScreenReady", params);
        }
        if (!mAppMonitor.isAvailable()) {
            mNetworkTime = -1;
            hockNetTime();
        }
        if (mWXPerformance != null) {
            mWXPerformance.pageLoadTime = System.currentTimeMillis() - startTime;
        }
        if (Global.isDebug()) {
            Log.d("wxPerformance", "" + mWXPerformance.toString());
        }

    }

    @Override
    public void firstScreenDataRequest(long time) {
        mAppMonitor.setDataRequest(time);
    }

    /**
     * 首屏数据请求回调
     */
    @Override
    public void firstScreenDataArrive(long time) {
        // preFetchDataTime is copied only when the preload request is the PreloadDataBlockRequest
        // built by newBlockRequest.
        mAppMonitor.setDataArrive(time);
        if (mWXPerformance != null && preloadDataBlockRequest != null && preloadDataBlockRequest instanceof PreloadDataBlockRequest) {
            mWXPerformance.preFetchDataTime = ((PreloadDataBlockRequest) preloadDataBlockRequest).preFetchDataTime;
        }

    }

    /**
     * 针对wiki列表做的防容错处理，使用了递归计算子view的个数
     */
    private int getChildCount(View v) {

        int totalCount = 1; //count the view itself.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int childCount = vg.getChildCount();
            if (childCount == 0) {
                return 1;
            }

            for (int i = 0; i < childCount; i++) {
                totalCount += (getChildCount(vg.getChildAt(i)));

                /**
                 * 超过3个可以认为这个列表是没有问题的，不再继续计算
                 */
                if (totalCount > 3) {
                    return totalCount;
                }
            }
            return totalCount;
        } else {
            return totalCount;
        }

    }


    /**
     * A non-empty config title renames the page, for example "Home(12_34)". The nav title update
     * is posted through Handler_ because this runs from renderPageOnThread.
     */
    private void initTitle() {
        if (mPageComponent != null && mPageComponent.getPageConfig() != null) {
            mTitle = mPageComponent.getPageConfig().getTitle();
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mPageName = mTitle + "(" + positionId + "_" + pageId + ")";
            mAppMonitor.setPageName(mPageName);
            if (mNavigatorAdapter != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mNavigatorAdapter.setTitle(mTitle);
                    }
                });
            }

        }
    }

    /**
     * Assembles the bundle from the page config, records how long it took and where it came from,
     * sizes the viewport and submits the render. An empty bundle is reported as a failure instead.
     */
    private void rxRender(PageComponent pageComponent) {
        if (mWXEngine == null) {
            return;
        }
        if (dpath != null) {
            dpath.d("pageRenderType", "rx");
            dpath.startPhase("get_cdn_js");
        }
        long start = System.currentTimeMillis();
        mWXEngine.setParamMap(mParamMap);
        mJsBundle = CombineDependUtil.getJsBundle(pageComponent.getPageConfig(), dpath, mAppMonitor);
        if (dpath != null) {
            dpath.d("getJsBundle", "finish");
        }
        // combineJSBundleTime covers only the CombineDependUtil call; the net and cache parts come
        // from the monitor's own counters.
        long combineJsBundleTime = System.currentTimeMillis() - start;
        mWXPerformance.combineJSBundleTime = combineJsBundleTime;
        mAppMonitor.setLoadJsBundle(combineJsBundleTime);
        mWXPerformance.getUrlContentTime = mAppMonitor.getLoadJsBundleByNet();
        mWXPerformance.loadLocalCacheTime = mAppMonitor.getLoadJsBundleByCache();
        mWXPerformance.loadZCacheTime = 0;
        // Measured from onLoading, so it includes page-config loading as well as bundle assembly.
        mNetworkTime = System.currentTimeMillis() - mNetTime;
        if (mWXEngine.getApmForInstance() != null) {
            apmEndLoadJs = WXUtils.getFixUnixTime();
            mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", apmEndLoadJs);
        }

        /**
         * 判断是否命中zcache
         */
        if (mAppMonitor != null) {
            // Only counts as zcache when both the bundle and the page config were hits; any miss
            // falls back to the live connection type.
            if (mAppMonitor.jsBundleHit > 0 && mAppMonitor.pageConfigHit > 0) {
                jsNetWorktype = "zcache";
            } else {
                jsNetWorktype = getNetWorkType();
            }

        }
        putNetWorkType();
        if (Global.isDebug()) {
            Log.d("roc", "weex network cast time: " + mNetworkTime);
        }
        if (!TextUtils.isEmpty(mJsBundle)) {
            mRenderTime = System.currentTimeMillis();

            mAppMonitor.beginRender();
            options.clear();
            if (!TextUtils.isEmpty(url)) {
                options.put("bundleUrl", url);
            }
            // Example: a 2340 px screen with a 63 px status bar and a 47 dp title (141 px at
            // density 3) gives height 2136; a container already measured at 2000 clamps it to
            // 2000. Width is always the full screen width.
            int statusBarHeight = ScreenUtils.getStatusBarHeight(AppUtil.getApplication());
            width = DisplayUtil.getScreenWidth();
            height = DisplayUtil.getScreenHeight() - statusBarHeight;
            if (showTitle) {
                height = height - DisplayUtil.dipToPixel(47f);
            }
            if (mWeexContainer.getMeasuredHeight() != 0 && height > mWeexContainer.getMeasuredHeight()) {
                height = mWeexContainer.getMeasuredHeight();
            }

            // Size is in KB by integer division of the char count, so 5000 chars records 4.
            mAppMonitor.setJsbundleSize(mJsBundle.length() / 1024);
            if (mWXEngine != null) {
                if (dpath != null) {
                    dpath.startPhase("render_begin");
                }
                if (TextUtils.isEmpty(mUrlHost)) {
                    mUrlHost = mPageName;
                }
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    mWXEngine.render(mUrlHost, mJsBundle, options, width, height);
                } else {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checks the engine because onDestroy may null it before the posted
                            // task runs.
                            if (mWXEngine != null) {
                                mWXEngine.render(mUrlHost, mJsBundle, options, width, height);
                            }
                        }
                    });
                }

                // Marked as rendered once the render is submitted, not after success, so the next
                // changed config triggers resetEngine.
                mRendered = true;
                hockNetTime();
            }
        } else {
            degradeToH5("createInstance failed:js bundle is empty");

            if (dpath != null) {
                dpath.d("getJsBundle", "js bundle is empty");
                dpath.finish(false);
            }
        }

    }


    /**
     * Writes jsNetWorktype into the current instance's APM record; skipped when there is no engine
     * or APM.
     */
    private void putNetWorkType() {
        if (mWXEngine != null && mWXEngine.getApmForInstance() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("wxRequestType", jsNetWorktype);
            mWXEngine.getApmForInstance().updateRecordInfo(map);
        }

    }


    /**
     * Maps the connection type to wifi, 4g, 3g or 2g, and anything else to "other"; any exception
     * also yields "other".
     */
    private String getNetWorkType() {
        try {
            IWXConnection iwxConnection = WXConnectionFactory.createDefault(WXEnvironment.getApplication());
            String currentNetwork = "";
            if (iwxConnection != null) {
                currentNetwork = iwxConnection.getNetworkType();
            } else {
                currentNetwork = "unknown";
            }
            String realNetWork = ("wifi".equals(currentNetwork)
                    || "4g".equals(currentNetwork)
                    || "3g".equals(currentNetwork)
                    || "2g".equals(currentNetwork)) ? currentNetwork : "other";
            iwxConnection.destroy();
            return realNetWork;

        } catch (Throwable e) {
            return "other";
        }

    }

    /**
     * Pushes mNetworkTime to both the engine's performance data and the monitor; exceptions are
     * printed and ignored.
     */
    private void hockNetTime() {
        try {
            mWXEngine.getWXPerformance().networkTime = mNetworkTime;
            mAppMonitor.networkTime(mNetworkTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 依赖完全相同时返回false且不更新；否则更新并返回true
     */
    private boolean updateCombineDependencies(final List<CombineDependDO> combineDependencies) {
        // The lists are compared only when both are non-empty and the same size; otherwise the new
        // list is stored as a change. Each pair is compared by templateStr plus cdnurl in order,
        // and a null element or empty tag counts as changed. For example, old [t1+u1] and new
        // [t1+u1] returns false, while [t1+u2] returns true and is stored.
        if (null != mCombineDependencies && mCombineDependencies.size() > 0) {
            if (null != combineDependencies && combineDependencies.size() > 0 && mCombineDependencies.size() == combineDependencies.size()) {
                boolean changed = false;
                for (int i = 0; i < mCombineDependencies.size(); i++) {
                    CombineDependDO oldCombineDependDO = mCombineDependencies.get(i);
                    CombineDependDO newCombineDependDO = combineDependencies.get(i);

                    if (oldCombineDependDO != null && newCombineDependDO != null) {
                        String oldTag = oldCombineDependDO.getTemplateStr() + oldCombineDependDO.getCdnurl();
                        String newTag = newCombineDependDO.getTemplateStr() + newCombineDependDO.getCdnurl();

                        if (!TextUtils.isEmpty(oldTag) && !TextUtils.isEmpty(newTag) && oldTag.equals(newTag)) {
                            continue;
                        }
                    }
                    changed = true;
                    break;
                }
                if (!changed) {
                    return false;
                }

            }
        }
        mCombineDependencies = combineDependencies;
        return true;
    }

    /**
     * Only a non-empty title that differs from mTitle is applied. The nav bar keeps a title the
     * page component set itself, as flagged by mComponentSetTitle.
     */
    private void updateTitle(PageConfigDO pageConfig) {
        if (pageConfig != null && !TextUtils.isEmpty(pageConfig.getTitle()) && !pageConfig.getTitle().equals(mTitle)) {
            mTitle = pageConfig.getTitle();
            if (mNavigatorAdapter != null && !mNavigatorAdapter.mComponentSetTitle) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mNavigatorAdapter.setTitle(mTitle);
                    }
                });
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 6001 carries a JSON message. It is fired to the page as a "message" global event,
        // and an empty map is sent if parsing throws.
        if (resultCode == 6001 && data != null) {// 弹窗
            String message = data.getStringExtra("Window.sendMessage.data");
            if (!TextUtils.isEmpty(message) && mWXEngine != null) {
                Map<String, Object> params = new HashMap<>();
                try {
                    params = JSON.parseObject(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mWXEngine.fireGlobalEventCallback("message", params);
            }
        }
    }

    @Override
    public void onRefreshPage() {
        super.onRefreshPage();
    }

    /**
     * Switches nothing itself: it reports "wx_create_instance_error" with the message to the
     * external listener and closes the diagnose path as failed. Any fallback is left to that
     * listener.
     */
    private void degradeToH5(String errorMsg) {
        if (mRenderListener != null) {
            mRenderListener.onException(mWXEngine, "wx_create_instance_error", errorMsg);
        }
        if (dpath != null) {
            dpath.d("engine exception msg", errorMsg);
            dpath.startPhase("render_exception");
            dpath.finish(false);
        }
    }

    /**
     * Reuses one handler on the main looper. Because mViewCreated is read when the message fires,
     * a view created within the 3 seconds suppresses the report.
     */
    private void initSafeHandler() {
        if (mSafeHandler == null) {
            mSafeHandler = new SafeHandler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_DEGRADE_TO_H5) {
                        if (!mViewCreated) {
                            degradeToH5("createInstance failed:create view more than 3s");
                        }
                    }
                }
            };
        }
    }


    @Override
    public void onNavOverflow() {
        mRootView.findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
    }

    @Override
    protected void initPageRender() {
        super.initPageRender();
        if (mPageRenderProcessor != null) {
            mPageRenderProcessor.setAppMonitor(mAppMonitor);
            if (!TextUtils.isEmpty(url)) {
                mPageRenderProcessor.setUrl(url);
            }
            Log.d("WeexRoc", "use newApi , url : " + url);
        }
    }

    @Override
    protected boolean useCacheBeforeNetRequest() {
        return true;
    }


}

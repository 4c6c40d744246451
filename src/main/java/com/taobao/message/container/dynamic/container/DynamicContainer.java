/*
 * Hosts a page built from dynamically loaded components: each component's view is stacked as a
 * layer inside one FrameLayout root. Callers call launch or render; rendering turns ComponentInfo
 * entries into components through a factory, mounts their views and records them in an observable
 * layer map keyed by bizId or name. A shared parameter Bundle is rebuilt from the Activity intent,
 * Fragment arguments, URI query and container fields, and is passed to components, configs and
 * page tracking. Lifecycle events from a dispatcher drive presenter callbacks, tracking refresh
 * and teardown. Back presses, activity results and permission results are forwarded to every layer
 * as NotifyEvents.
 */
package com.taobao.message.container.dynamic.container;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.ObservableArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.MDCMonitor;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.LoadComponentTransformer;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.support.ComponentConfigurableInfo;
import com.taobao.message.container.common.component.support.ComponentUniqueAllocator;
import com.taobao.message.container.common.component.support.ConfigEditor;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.common.custom.appfrm.RxObservable;
import com.taobao.message.container.common.custom.exception.ExceptionReporter;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycleDispatchFragment;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycleDispatcher;
import com.taobao.message.container.common.custom.protocol.IActivityListener;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.DefaultEventIntercept;
import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.ILayer;
import com.taobao.message.container.common.layer.ILayerManager;
import com.taobao.message.container.common.layout.LayoutManager;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.common.util.RTErrorUtil;
import com.taobao.message.container.common.util.ReflectUtil;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.dynamic.Constants;
import com.taobao.message.container.dynamic.component.ComponentFactory;
import com.taobao.message.container.dynamic.component.IComponentFactory;
import com.taobao.message.container.dynamic.ext.MonitorNodeHelper;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;
import com.taobao.message.container.dynamic.util.AppUtil;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.container.dynamic.widget.CustomInsetsFrameLayout;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.listener.IMonitorTerminatorListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TimeStamp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the lifecycle listener, the OpenContext that components use to reach parameters, shared
 * observables and other components, and the ILayerManager that adds, removes, shows, hides and
 * notifies layers.
 */
public class DynamicContainer implements IActivityListener, OpenContext, ILayerManager {

    private static final String TAG = "DynamicContainer";

    /**
     * The FrameLayout that every mounted layer view is added to; it is replaced when
     * enableImmersive is called.
     */
    private FrameLayout mRootView;
    private Activity mContext;
    private Fragment mFragment;
    private PageLifecycleDispatcher mLifecycleDispatcher;
    private String mIdentifier;
    private String mExt;

    /**
     * Holds per-component configurable info and binds it against mParams whenever the parameters
     * are rebuilt.
     */
    private ConfigEditor mConfigEditor = new ConfigEditor();
    /**
     * Owns every subscription made by launch, renderImpl and registerObserver, so that onDestroy
     * can cancel them all at once.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Mounted layers keyed by bizId, or by name when bizId is empty; because the map is
     * observable, the findLayer* methods can wait for a key that is put later.
     */
    private ObservableArrayMap<String, IComponentized> mLayers = new ObservableArrayMap<>();
    /**
     * Presenters receive callbacks in insertion order around launch, render, component loading and
     * the page lifecycle.
     */
    private List<CustomPresenter> mCustoms = new ArrayList<>();
    /**
     * Shared sources registered by key through registerObservable; registerObserver can only
     * subscribe to keys already present here.
     */
    private Map<String, ObservableSource<?>> mGlobalObservables = new HashMap<>();
    /**
     * One event intercept per mounted component group, keyed by
     * DefaultEventIntercept.defaultKey(name, id); subscribeEvents merges over these.
     */
    private HashMap<String, DefaultEventIntercept> mDefaultEventHandlers = new HashMap<>();
    /**
     * Event nodes with their priorities; each one is attached to every group assembled after it
     * was added, and it also receives renderStart and renderEnd.
     */
    private List<Pair<IEventNode, Integer>> mExtensionNodes = new ArrayList<>();
    private IComponentFactory mComponentFactory;
    /**
     * Merged page parameters; it starts empty, so the first getComponentFactory call triggers
     * updateParams.
     */
    private Bundle mParams = new Bundle();
    private PageConfigProtocol.UserTrackInfoEx utInfo;
    private boolean mImmersive = false;//是否开启沉浸模式
    private boolean mEnableMonitor = false;
    /**
     * Shared by all instances and incremented on each parseIntent, so every rebuild of the
     * parameters stores a new containerUniqueId.
     */
    private static int UNIQUE_ID;

    private static final String KEY_PAGE_SPM_A = "mpm_page_spm_a";
    private static final String KEY_PAGE_SPM = "mpm_page_spm";
    private static final String KEY_PAGE_NAME = "mpm_page_name";

    /**
     * Uses a caller-supplied lifecycle dispatcher in place of attaching a dispatch fragment.
     */
    public DynamicContainer(Activity activity, String identifier, PageLifecycleDispatcher dispatcher) {
        this.mContext = activity;
        this.mIdentifier = identifier;
        this.mRootView = new FrameLayout(mContext);
        this.mLifecycleDispatcher = dispatcher;
        init();
    }

    public DynamicContainer(Activity activity, String identifier) {
        this.mContext = activity;
        this.mIdentifier = identifier;
        this.mRootView = new FrameLayout(mContext);
        // The activity must be a FragmentActivity, or the cast throws ClassCastException; a
        // dispatch fragment is attached to its support FragmentManager.
        this.mLifecycleDispatcher = PageLifecycleDispatchFragment.attach(((FragmentActivity) activity).getSupportFragmentManager()).getDispatcher();
        init();
    }

    /**
     * In immersive mode the root is a CustomInsetsFrameLayout with fitsSystemWindows set, and the
     * "immersive" flag is later written into the parameters.
     */
    public DynamicContainer(Activity activity, String identifier, boolean immersive) {
        this.mContext = activity;
        this.mIdentifier = identifier;
        this.mImmersive = immersive;
        if (mImmersive) {//沉浸模式
            this.mRootView = new CustomInsetsFrameLayout(mContext);
            this.mRootView.setFitsSystemWindows(true);
        } else {
            this.mRootView = new FrameLayout(mContext);
        }
        this.mLifecycleDispatcher = PageLifecycleDispatchFragment.attach(((FragmentActivity) activity).getSupportFragmentManager()).getDispatcher();
        init();
    }

    public DynamicContainer(Fragment fragment, String identifier) {
        this.mFragment = fragment;
        // getActivity() must be non-null when this runs, because the root view and the component
        // factory are both built from the activity.
        this.mContext = fragment.getActivity();
        this.mIdentifier = identifier;
        this.mRootView = new FrameLayout(mContext);
        // Attaching to the child FragmentManager ties lifecycle events to this fragment and not to
        // its host activity.
        this.mLifecycleDispatcher = PageLifecycleDispatchFragment.attach(fragment.getChildFragmentManager()).getDispatcher();
        init();
    }

    /**
     * Binds the factory back to this container as its OpenContext and subscribes to lifecycle
     * events; every constructor calls this last, after mContext and the dispatcher are set.
     */
    private void init() {
        mComponentFactory = new ComponentFactory(mContext);
        mComponentFactory.bindOpenContext(this);
        mLifecycleDispatcher.add(((pageLifecycle) -> handleLifecycleEvent(pageLifecycle)));
    }

    public IComponentFactory getComponentFactory() {
        // Builds the parameters lazily, so components created through the factory see a filled
        // Bundle even before any render.
        if (mParams == null || mParams.size() == 0) {
            updateParams();
        }
        return mComponentFactory;
    }

    public void addComponentConfigurableInfo(String name, ComponentConfigurableInfo info) {
        this.mConfigEditor.addConfig(name, info);
    }

    public void addCustomPresenter(CustomPresenter presenter) {
        if (null != presenter) {
            mCustoms.add(presenter);
            presenter.start(this);
        }
    }

    public boolean isImmersive() {
        return mImmersive;
    }

    /**
     * Swaps in a new root view; a view obtained from getView() before this call is not the one
     * layers are added to afterwards, and nothing already mounted is carried over.
     */
    public void enableImmersive(boolean immersive) {
        this.mImmersive = immersive;
        if (mImmersive) {//沉浸模式
            this.mRootView = new CustomInsetsFrameLayout(mContext);
            this.mRootView.setFitsSystemWindows(true);
        } else {
            this.mRootView = new FrameLayout(mContext);
        }

    }

    public void enableMonitor(boolean enableMonitor) {
        this.mEnableMonitor = enableMonitor;
    }

    /**
     * Rebuilds mParams from the current intent and the fragment arguments, then rebinds all
     * component configs against it; launch, render and refresh call this, so later intent or
     * argument changes are picked up.
     */
    public void updateParams() {
        Intent intent = mContext.getIntent();
        Bundle bundle = mFragment == null ? null : mFragment.getArguments();
        mParams = parseIntent(intent, bundle);
        mConfigEditor.bindConfigs(mParams);
    }

    @Nullable
    private Bundle getContextBundle() {
        // For a fragment-hosted container this returns the arguments Bundle itself, so writes into
        // it change the fragment's arguments.
        return null == mFragment ? mContext.getIntent().getExtras() : mFragment.getArguments();
    }

    private Bundle parseIntent(Intent intent) {
        return parseIntent(intent, null);
    }

    /**
     * Later sources override earlier ones: intent extras first, then fragment arguments, then
     * fixed container keys, and URI query parameters only fill keys still absent. For example,
     * with extra a=2 and URI ?a=1&b=3, the result has a=2 and b=3. A null intent yields an empty
     * Bundle with none of the container keys.
     */
    private Bundle parseIntent(Intent intent, Bundle bundle) {
        if (null == intent) {
            return new Bundle();
        }

        Bundle result = null;
        try {
            result = intent.getExtras();
        } catch (IllegalArgumentException e) {
            MessageLog.e(TAG, "intent.getExtras() exception!!! " + e.toString());
        }
        if (null == result) {
            result = new Bundle();
        }

        if (null != bundle) {
            result.putAll(bundle);
        }

        result.putString("appVersion", String.valueOf(AppUtil.getVersionCode()));
        // Post-increment, so the first parse in the process stores 0, the next stores 1, and so on
        // across all containers.
        result.putInt("containerUniqueId", UNIQUE_ID++);
        result.putBoolean("immersive", mImmersive);
        result.putString("identifier", mIdentifier);
        // mExt is set by render(PageConfigProtocol) before updateParams, so the page config's ext
        // reaches the parameters only after a config render.
        if (!TextUtils.isEmpty(mExt)) {
            result.putString("pageConfigExt", mExt);
        }
        Uri uri = intent.getData();
        if (null != uri) {
            Set<String> queries = uri.getQueryParameterNames();
            if (null != queries && !queries.isEmpty()) {
                for (String query : queries) {
                    if (!result.containsKey(query)) {
                        String value = uri.getQueryParameter(query);
                        result.putString(query, value);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Maps each dispatcher event to the matching callback; only resume, pause and destroy do work
     * here.
     */
    final void handleLifecycleEvent(PageLifecycle pageLifecycle) {
        switch (pageLifecycle) {
            case PAGE_CREATE:
                onCreate();
                break;
            case PAGE_START:
                onStart();
                break;
            case PAGE_RESUME:
                onResume();
                break;
            case PAGE_PAUSE:
                onPause();
                break;
            case PAGE_STOP:
                onStop();
                break;
            case PAGE_DESTORY:
                onDestroy();
                break;
            default:
                break;
        }
    }

    public FrameLayout getView() {
        return mRootView;
    }

    /**
     * Pushes page tracking data to the tracking provider; it runs only when a provider exists and
     * utInfo has both a page name and an spm. Because onResume calls it too, the values are pushed
     * again on every resume after a render.
     */
    private void pageUT() {
        PageTrackProvider trackProvider = ConfigManager.getInstance().getPageTrackProvider();
        if (trackProvider != null) {
            if (utInfo != null && !TextUtils.isEmpty(utInfo.pageName) && !TextUtils.isEmpty(utInfo.spm)) {
                mParams.putString(KEY_PAGE_SPM_A, Constants.DynamicParams.sSpmA);
                // The spm template is bound against mParams after spm-a is stored, so a template
                // can refer to mpm_page_spm_a.
                String spm = MDCUtil.bindParamWith$(utInfo.spm, mParams, false);

                // The resolved spm and page name are written to the context Bundle, to mParams and
                // to the Activity intent, so code reading any of these three sees the same values.
                Bundle bundle = getContextBundle();
                if (null != bundle) {
                    bundle.putString(KEY_PAGE_SPM, spm);
                    bundle.putString(KEY_PAGE_NAME, utInfo.pageName);
                }
                mParams.putString(KEY_PAGE_SPM, spm);
                mParams.putString(KEY_PAGE_NAME, utInfo.pageName);

                try {
                    mContext.getIntent().putExtra(KEY_PAGE_SPM, spm);
                    mContext.getIntent().putExtra(KEY_PAGE_NAME, utInfo.pageName);
                } catch (Exception e) {
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                }

                trackProvider.updatePageName(mContext, utInfo.pageName);

                // Current-page properties always include spm-cnt; each cntProps value is bound
                // against mParams before it is added, so a key in cntProps named spm-cnt replaces
                // it.
                Map<String, String> additionProperties = new HashMap<>();
                additionProperties.put("spm-cnt", spm);
                if (!CollectionUtil.isEmpty(utInfo.cntProps)) {
                    for (Map.Entry<String, String> entry : utInfo.cntProps.entrySet()) {
                        additionProperties.put(entry.getKey(), MDCUtil.bindParamWith$(entry.getValue(), mParams, false));
                    }
                }
                trackProvider.updatePageProperties(mContext, additionProperties);

                // A fresh map is built for the next page, with spm-url and the urlProps, so
                // current-page keys do not leak into it.
                additionProperties = new HashMap<>();
                additionProperties.put("spm-url", spm);
                if (!CollectionUtil.isEmpty(utInfo.urlProps)) {
                    for (Map.Entry<String, String> entry : utInfo.urlProps.entrySet()) {
                        additionProperties.put(entry.getKey(), MDCUtil.bindParamWith$(entry.getValue(), mParams, false));
                    }
                }
                trackProvider.updateNextPageProperties(additionProperties);

                // utProps are bound the same way and sent as one JSON string.
                JSONObject utParam = new JSONObject();
                if (!CollectionUtil.isEmpty(utInfo.utProps)) {
                    for (Map.Entry<String, String> entry : utInfo.utProps.entrySet()) {
                        utParam.put(entry.getKey(), MDCUtil.bindParamWith$(entry.getValue(), mParams, false));
                    }
                }
                trackProvider.updatePageUtparam(mContext, utParam.toJSONString());
            }
        }
    }

    /**
     * Collects parameters from every presenter, writes them into the host's arguments or intent,
     * resolves the page name, looks up its config and renders it. Presenters see beforeLaunch,
     * afterLaunch, beforeRender and afterRender in that order. Nothing renders when no config
     * provider is available or no config is found.
     */
    public void launch(String pageName) {
        Observable<Bundle> customObs = Observable.zip(JAVA8.map(mCustoms, presenter -> {
            presenter.beforeLaunch(mContext);
            // A presenter's reset() Bundle takes precedence; loadParams() is used only when reset
            // returns null, and an empty Bundle when both do.
            Bundle bundle = presenter.reset();
            if (null == bundle) {
                bundle = presenter.loadParams();
                if (null == bundle) {
                    bundle = new Bundle();
                }
            }
            return bundle;
        }), objects -> {
            // Presenter Bundles are merged in list order, so for a key set by two presenters the
            // later presenter's value wins.
            Bundle bundle = new Bundle();
            for (Object o : objects) {
                if (o instanceof Bundle) {
                    bundle.putAll((Bundle) o);
                }
            }
            return bundle;
        }).ofType(Bundle.class);

        mDisposables.add(customObs.doOnNext(bundle -> {
            // The merged values go where parseIntent reads them: into existing fragment arguments,
            // into new arguments when the fragment has none, or into the intent extras.
            // updateParams then rebuilds mParams from them.
            Bundle contextBundle = getContextBundle();
            if (null != mFragment && null != contextBundle) {
                contextBundle.putAll(bundle);
            } else if (null != mFragment) {
                mFragment.setArguments(bundle);
            } else {
                mContext.getIntent().putExtras(bundle);
            }
            updateParams();
        }).subscribe(bundle -> {
            JAVA8.forEach(mCustoms, CustomPresenter::afterLaunch);
            // The page name may be a template and is bound against the merged presenter Bundle, so
            // one launch call can pick a different config per parameter set.
            String readyPageName = MDCUtil.bindParamWith$(pageName, bundle, false);
            ConfigurableInfoProvider configProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
            if (null != configProvider) {
                PageConfigProtocol config = null;
                String configJson = configProvider.getConfig(Constants.DynamicParams.sConfigNamespaceKey, readyPageName, "");
                if (!TextUtils.isEmpty(configJson)) {
                    try {
                        // A malformed config JSON is logged and treated as missing, which lets the
                        // built-in default config for the same name be used.
                        config = JSONObject.parseObject(configJson, PageConfigProtocol.class);
                    } catch (Exception e) {
                        MessageLog.e(TAG, Log.getStackTraceString(e));
                    }
                }
                if (null == config && !CollectionUtil.isEmpty(Constants.DynamicParams.sDefaultConfigs)) {
                    config = Constants.DynamicParams.sDefaultConfigs.get(readyPageName);
                }
                if (null != config) {
                    PageConfigProtocol cf = config;
                    JAVA8.forEach(mCustoms, customPresenter -> customPresenter.beforeRender(cf));
                    render(config);
                    JAVA8.forEach(mCustoms, CustomPresenter::afterRender);
                }
            }
        }, throwable -> ExceptionReporter.report(TAG, throwable, true, getDispatchNode())));
    }

    /**
     * Renders a full page config: it stores ext and tracking info, refreshes parameters and
     * tracking, registers the component configs and mounts the components. An empty component list
     * throws in debug builds and is only reported otherwise.
     */
    public void render(PageConfigProtocol config) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                .type(0)
                .module(21)
                .point(1001)
                .build());
        if (null != config && !CollectionUtil.isEmpty(config.components)) {
            // The monitor node is attached only while no layers exist, so it is added once, before
            // the first render, and only when monitoring is enabled.
            if (CollectionUtil.isEmpty(mLayers) && mEnableMonitor) {
                MonitorNodeHelper.attach(this);
            }
            mExt = config.ext;
            updateParams();

            utInfo = config.userTrack;
            pageUT();

            // The new configs are bound against mParams immediately, because updateParams above
            // ran before they were added.
            mConfigEditor.addConfigs(config.componentConfig);
            mConfigEditor.bindConfigs(mParams);

            renderImpl(config.components);
        } else {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("MDC type components count error");
            } else {
                RTErrorUtil.reportRTError("count_error", null);
            }
        }
    }

    /**
     * Renders a bare component list with no page config; an empty or null list returns quietly,
     * and no tracking or ext update happens.
     */
    public void render(List<ComponentInfo> infos) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                .type(0)
                .module(21)
                .point(1001)
                .build());
        if (CollectionUtil.isEmpty(infos)) {
            return;
        }
        if (CollectionUtil.isEmpty(mLayers) && mEnableMonitor) {
            MonitorNodeHelper.attach(this);
        }
        updateParams();
        renderImpl(infos);
    }

    /**
     * Emits renderStart, loads every non-null ComponentInfo through LoadComponentTransformer and
     * mounts each result, possibly after a delay. renderEnd, carrying all current layers, is
     * dispatched when the number of assembled layers reaches the size of the list passed in.
     */
    private void renderImpl(List<ComponentInfo> infos) {
        dispatch(BubbleEvent.obtain("event.base.frame.renderStart"));

        final int count = infos.size();
        final AtomicInteger atomicCount = new AtomicInteger();
        final long start = TimeStamp.getCurrentTimeStamp();

        mDisposables.add(Observable.fromIterable(infos)
                .filter(info -> null != info)
                .compose(new LoadComponentTransformer(this, mParams))
                .subscribe(runtimeContext -> {
                    IComponentized componentized = runtimeContext.getComponent();
                    ComponentInfo info = runtimeContext.getComponentInfo();
                    if (null != componentized && null != info) {
                        // A positive delay in the ComponentInfo wins; otherwise an ILayer supplies
                        // its own delay, and any other component uses 0. For example, info delay 0
                        // and an ILayer that returns 300 gives a 300 ms postDelayed.
                        long delayInitTime = info.delayInitTime > 0 ? info.delayInitTime :
                                componentized instanceof ILayer ? ((ILayer) componentized).delayInitTime() : 0;
                        Runnable r = () -> {
                            assembleLayer(runtimeContext, null, start);
                            // Assemblies may finish out of order because of different delays, so
                            // an atomic counter decides which one is last and fires renderEnd.
                            if (atomicCount.incrementAndGet() == count) {
                                dispatch(BubbleEvent.obtain("event.base.frame.renderEnd", mLayers.values()));
                            }
                        };
                        if (delayInitTime > 0) {
                            MDCUtil.postDelayed(r, delayInitTime);
                        } else {
                            r.run();
                        }
                    } else {
                        if (Env.isDebug()) {
                            throw new IllegalArgumentException("LayerInfo is null!!!");
                        } else {
                            // Release builds record the failure and skip this entry in place of
                            // crashing.
                            MsgAsyncMonitor.commitFail("MDC", "loadLayerRate", "", "layer is null: " + info.name);
                        }
                    }
                }, throwable -> {
                    MsgAsyncMonitor.commitFail("MDC", "loadLayerRate", "", throwable.toString());
                    ExceptionReporter.report("DynamicContainer", throwable.toString(), true, getDispatchNode());
                }));
    }

    public void refresh(List<ComponentInfo> infos, String identifier) {
        mIdentifier = identifier;
        refresh(infos);
    }

    /**
     * Updates layers in place: a layer whose name matches an info receives new props through
     * componentWillReceiveProps, an info without a match is added as a new layer, and afterwards
     * any AbsComponent layer whose getId() is not among the matched names is removed.
     */
    public void refresh(List<ComponentInfo> infos) {
        updateParams();
        List<String> existLayerNames = new ArrayList<>();
        for (ComponentInfo info : infos) {
            boolean exist = false;
            for (IComponentized componentized : mLayers.values()) {
                if (TextUtils.equals(componentized.getName(), info.name)) {
                    exist = true;
                    existLayerNames.add(componentized.getName());

                    Object props = createBaseProps(info.props, componentized);
                    componentized.componentWillReceiveProps(props);
                    break;
                }
            }
            if (!exist) {
                // addLayer renders asynchronously, so the new layer may not be in mLayers yet when
                // the removal pass below runs.
                addLayer(info.name, info.zIndex, info.bizId, info.bizData);
            }
        }

        // A copy is iterated because removeLayerById changes mLayers during the loop.
        for (IComponentized componentized : new ArrayList<>(mLayers.values())) {
            if (componentized instanceof AbsComponent) {
                if (!existLayerNames.contains(((AbsComponent) componentized).getId())) {
                    removeLayerById(((AbsComponent) componentized).getId());
                }
            }
        }
    }

    public void assembleComponent(ComponentInfo componentInfo) {
        render(Collections.singletonList(componentInfo));
    }

    public void assembleComponent(IComponentized componentized) {
        assembleComponent(componentized, new Object());
    }

    /**
     * Mounts an already created component directly, with no factory load and no timing metric
     * (start is 0). fullScreen is forced to true, so no top margin is applied.
     */
    public void assembleComponent(IComponentized componentized, Object props) {
        ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.name = componentized.getName();
        componentInfo.bizId = componentized instanceof AbsComponent ? ((AbsComponent) componentized).getId() : null;
        componentInfo.fullScreen = true;
        componentized.onCreate(new RuntimeContext(this, mParams));
        assembleLayer(componentized, componentInfo, props, 0);
    }

    private void assembleLayer(RuntimeContext runtimeContext, Object props, long start) {
        assembleLayer(runtimeContext.getComponent(), runtimeContext.getComponentInfo(), props, start);
    }

    /**
     * Mounts one component: it wires event intercepts for groups, calls componentWillMount, adds
     * the view to the root with elevation, size and margin, calls componentDidMount, notifies
     * presenters and records the layer. The put into mLayers comes last, so findLayer* waiters see
     * only fully mounted layers.
     */
    private void assembleLayer(IComponentized componentized, ComponentInfo componentInfo, Object props, long start) {
        if (componentized instanceof AbsComponentGroup) {
            AbsComponentGroup group = (AbsComponentGroup) componentized;
            // Each group gets its own default intercept at priority 0 plus every extension node
            // registered so far; nodes added later are not attached to this group.
            DefaultEventIntercept intercept = new DefaultEventIntercept();
            String key = DefaultEventIntercept.defaultKey(group.getName(), group.getId());
            mDefaultEventHandlers.put(key, intercept);
            group.addExtensionNode(intercept, 0);

            for (Pair<IEventNode, Integer> pair : mExtensionNodes) {
                if (null != pair) {
                    group.addExtensionNode(pair.first, pair.second);
                }
            }
        }
        MessageLog.d("MDC_TAG" + "addLayer", componentized.getName());
        if (props == null) {
            props = createBaseProps(componentInfo.props, componentized);
        }
        componentized.componentWillMount(props);
        View view = componentized.getUIView();
        if (view != null) {
            IMonitorTerminatorListener renderListener = GlobalContainer.getInstance().get(IMonitorTerminatorListener.class);
            if (renderListener != null) {
                String bizScene = mParams.containsKey("monitor_scene_key") ? mParams.getString("monitor_scene_key"):"unknown";
                renderListener.assembleLayer(bizScene, ComponentUniqueAllocator.allocKey(componentized.getName(), componentInfo.bizId), view);
            }
            // A view can have only one parent, so it is detached from any previous parent before
            // it is added to the root.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // The zIndex is used as elevation, which orders overlapping layers inside the
            // FrameLayout.
            ViewCompat.setElevation(view, componentInfo.zIndex);
            Pair<Integer, Integer> size = null;
            if (componentized instanceof ILayer) {
                // Size comes from the ILayer first, then from the view's own layout params; a view
                // with neither gets (-1, -1), which is MATCH_PARENT for both dimensions.
                size = ((ILayer) componentized).initSize();
            }
            if (size == null) {
                if (view.getLayoutParams() == null) {
                    size = new Pair<Integer, Integer>(-1, -1);
                } else {
                    size = new Pair<Integer, Integer>(view.getLayoutParams().width, view.getLayoutParams().height);
                }
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.first, size.second);
            boolean fullScreen = componentized instanceof ILayer ? ((ILayer) componentized).fullScreen() : false;
            // An explicit fullScreen in the ComponentInfo decides; when it is null the ILayer's
            // fullScreen() decides, and a non-ILayer counts as not full screen. For example, a
            // null info flag and an ILayer returning false give a top margin of the converted 100
            // units plus the status bar height.
            if (componentInfo.fullScreen != null ? !componentInfo.fullScreen : !fullScreen) {
                params.topMargin = Float.valueOf(SizeUtil.getRealPxByWidth(100f)).intValue() + SizeUtil.getStatusBarHeight(mContext);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A null outline provider means elevation draws no shadow, so layers are stacked
                // without shadows.
                view.setOutlineProvider(null);
            }
            mRootView.addView(view, params);

            componentized.componentDidMount();
        }
        for (CustomPresenter custom : mCustoms) {
            custom.onRootComponentLoaded(componentized.getName(), componentized);
        }
        // The key is bizId when present, so two layers with the same name but different bizIds
        // coexist, while a repeated key replaces the earlier entry.
        mLayers.put(TextUtils.isEmpty(componentInfo.bizId) ? componentInfo.name : componentInfo.bizId, componentized);
        MsgAsyncMonitor.commitSuccess("MDC", "loadLayerRate");
        if (start > 0) {
            monitor(componentInfo.name, start, true);
        }
    }

    /**
     * Builds the props object from the component's generic props type; when reflection gives
     * nothing, a plain Object is used so lifecycle calls never receive null.
     */
    private Object createBaseProps(String propsName, IComponentized componentized) {
        Object props = ReflectUtil.getPropsByGeneric(propsName, componentized);
        if (props == null) {
            props = new Object();
        }
        return props;
    }

    @Nullable
    private IEventNode getDispatchNode() {
        Collection<IComponentized> components = mLayers.values();
        return CollectionUtil.isEmpty(components) ? null : (IEventNode) components.toArray()[0];
    }

    /**
     * Records the elapsed milliseconds since timestamp under loadLayerTime or loadComponentTime,
     * with the component name and its load type as dimensions.
     */
    private void monitor(String component, long timestamp, boolean isLayer) {
        final Map<String, String> dimenMap = new HashMap<>(2);
        dimenMap.put("name", component);
        dimenMap.put("loadType", MDCMonitor.getLoadType(component));

        Map<String, Double> metricsMap = new HashMap<>(1);
        metricsMap.put("time", (double) TimeStamp.getCurrentTimeStamp() - timestamp);
        MsgAsyncMonitor.commitStat("MDC", isLayer ? "loadLayerTime"
                : "loadComponentTime", dimenMap, metricsMap);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        JAVA8.forEach(mCustoms, CustomPresenter::onResume);
        pageUT();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        JAVA8.forEach(mCustoms, CustomPresenter::onPause);
    }

    @Override
    public void onStop() {

    }

    /**
     * Cancels pending subscriptions first, so delayed loads cannot mount into a torn-down
     * container, then unmounts layers, destroys presenters and intercepts and clears all
     * registries. The layer map is replaced with a new, empty one.
     */
    @Override
    public void onDestroy() {
        mDisposables.clear();
        JAVA8.forEach(mLayers.values(), IComponentized::componentWillUnmount);
        JAVA8.forEach(mCustoms, customPresenter -> customPresenter.onDestroy());
        mCustoms.clear();
        JAVA8.forEach(mDefaultEventHandlers.values(), DefaultEventIntercept::destroy);
        mGlobalObservables.clear();
        mDefaultEventHandlers.clear();
        mExtensionNodes.clear();
        mLayers = new ObservableArrayMap<>();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each layer gets its own event instance, so a layer that changes the event does not
        // affect what the next layer receives; the values are sent both as fields and in the data
        // map.
        JAVA8.forEach(mLayers.values(), (element) -> {
            NotifyEvent event = new NotifyEvent<>("event.base.container.onActivityResult");
            event.intArg0 = requestCode;
            event.intArg1 = resultCode;
            event.object = data;
            Map<String, Object> params = new HashMap<>();
            params.put("requestCode", requestCode);
            params.put("resultCode", resultCode);
            params.put("data", data);
            event.data = params;
            element.onReceive(event);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        JAVA8.forEach(mLayers.values(), (element) -> {
            NotifyEvent event = new NotifyEvent<>("event.base.container.onPermissionResult");
            Map<String, Object> params = new HashMap<>();
            params.put("requestCode", requestCode);
            params.put("permissions", permissions);
            params.put("grantResults", grantResults);
            event.data = params;
            element.onReceive(event);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Android's KEYCODE_BACK; any other key returns false at once.
        if (keyCode == 4) {
            // One event is shared by all layers, so a layer that sets boolArg0 to true marks the
            // back press as handled, and that value is returned after every layer has seen it.
            NotifyEvent backEvent = new NotifyEvent<>("event.base.container.onBackPress");
            backEvent.intArg0 = keyCode;
            backEvent.object = event;
            JAVA8.forEach(mLayers.values(), (element) -> {
                element.onReceive(backEvent);
            });
            return backEvent.boolArg0;
        }
        return false;
    }

    @Override
    public Activity getContext() {
        return mContext;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public Observable<PageLifecycle> getPageLifecycle() {
        return mLifecycleDispatcher.getObservable();
    }

    @Override
    public <T> void registerObservable(String key, ObservableSource<T> source) {
        // An empty key or a null source is logged and ignored; registering an existing key
        // replaces its source.
        if (TextUtils.isEmpty(key) || null == source) {
            MessageLog.e(TAG, "registerObservable fail!!!");
            return;
        }
        mGlobalObservables.put(key, source);
    }

    /**
     * Subscribes only when the key is already registered, and otherwise does nothing silently; the
     * observer is tracked so onDestroy disposes it.
     */
    @Override
    public <T> void registerObserver(String key, DisposableObserver<T> observer) {
        ObservableSource<T> source = (ObservableSource<T>) mGlobalObservables.get(key);
        if (null != source && null != observer) {
            source.subscribe(observer);
            mDisposables.add(observer);
        }
    }

    @Override
    public Bundle getParam() {
        // Returns a copy, so callers cannot change the container's parameters through it.
        return mParams == null ? new Bundle() : new Bundle(mParams);
    }

    @Nullable
    @Override
    public IComponentized createComponent(String clazzName) {
        // Instantiates a class from ClassPool through its no-argument constructor; an unknown name
        // or a failed instantiation yields null.
        Class clazz = ClassPool.instance().get(clazzName);
        if (null != clazz) {
            try {
                return (IComponentized) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The load time is measured from the moment this method is called, so the metric covers the
     * factory lookup as well as any asynchronous loading.
     */
    @Override
    public Observable<IComponentized> getComponent(String name) {
        long timestamp = TimeStamp.getCurrentTimeStamp();
        return mComponentFactory.getComponent(name)
                .doOnNext(component -> {
                    MsgAsyncMonitor.commitSuccess("MDC", "loadComponentRate");
                    monitor(name, timestamp, false);
                })
                .doOnError(throwable -> {
                    MsgAsyncMonitor.commitFail("MDC", "loadComponentRate", name, throwable.toString());
                    ExceptionReporter.report(TAG, throwable.toString(), false, getDispatchNode());
                });
    }

    @Override
    public Observable<IComponentized> getComponent(String name, String biz) {
        long timestamp = TimeStamp.getCurrentTimeStamp();
        return mComponentFactory.getComponent(name, biz)
                .doOnNext(component -> {
                    MsgAsyncMonitor.commitSuccess("MDC", "loadComponentRate");
                    monitor(name, timestamp, false);
                })
                .doOnError(throwable -> {
                    MsgAsyncMonitor.commitFail("MDC", "loadComponentRate", name, throwable.toString());
                    ExceptionReporter.report(TAG, throwable.toString(), false, getDispatchNode());
                });
    }

    @Override
    public Observable<IComponentized> getComponent(@NonNull ComponentInfo componentInfo) {
        long timestamp = TimeStamp.getCurrentTimeStamp();
        return mComponentFactory.getComponent(componentInfo)
                .doOnNext(component -> {
                    MsgAsyncMonitor.commitSuccess("MDC", "loadComponentRate");
                    monitor(componentInfo.name, timestamp, false);
                })
                .doOnError(throwable -> {
                    MsgAsyncMonitor.commitFail("MDC", "loadComponentRate", componentInfo.name, throwable.toString());
                    ExceptionReporter.report(TAG, throwable.toString(), false, getDispatchNode());
                });
    }

    /**
     * Returns a snapshot list, so later layer changes do not affect it.
     */
    public List<IComponentized> getComponents() {
        final List<IComponentized> components = new ArrayList<>();
        JAVA8.forEach(mLayers.values(), components::add);
        return components;
    }

    @Override
    public IComponentized getComponentFromMemory(String name) {
        return mComponentFactory.getComponentFromMemory(name);
    }

    @Override
    public IComponentized getComponentFromMemory(String name, String biz) {
        return mComponentFactory.getComponentFromMemory(name, biz);
    }

    @Override
    public IComponentized pollComponentFromMemory(String name) {
        return mComponentFactory.pollComponentFromMemory(name);
    }

    @Override
    public IComponentized pollComponentFromMemory(String name, String biz) {
        return mComponentFactory.pollComponentFromMemory(name, biz);
    }

    @Override
    public void layout(ViewGroup authContainer, View authView, String alignType, String layout) {
        LayoutManager.instance().layout(authContainer, authView, alignType, layout);
    }

    public Observable<BubbleEvent> subscribeEvents(String name, boolean unique, boolean assignPriority) {
        return subscribeEvents(name, unique, assignPriority, null);
    }

    /**
     * Merges event streams from the intercepts that exist at call time; groups assembled
     * afterwards are not included. A non-empty sourceId keeps only events from that source.
     */
    public Observable<BubbleEvent> subscribeEvents(String name, boolean unique, boolean assignPriority, String sourceId) {
        List<Observable<BubbleEvent>> eventObservableList = new ArrayList<>();
        for (Map.Entry<String, DefaultEventIntercept> entry : mDefaultEventHandlers.entrySet()) {
            Observable<BubbleEvent> observable = entry.getValue().subscribe(name, unique, assignPriority);
            eventObservableList.add(observable);
        }
        return Observable.merge(eventObservableList).filter(event -> TextUtils.isEmpty(sourceId) ? true : TextUtils.equals(event.sourceId, sourceId));
    }

    public void addExtensionNode(IEventNode node, int priority) {
        mExtensionNodes.add(Pair.create(node, priority));
    }

    /**
     * Sends container-level events such as renderStart and renderEnd only to registered extension
     * nodes, not to the group intercepts.
     */
    private void dispatch(BubbleEvent event) {
        for (Pair<IEventNode, Integer> pair : mExtensionNodes) {
            if (null != pair && null != pair.first) {
                pair.first.dispatch(event);
            }
        }
    }

    /**
     * Emits a mounted layer with the given name at once; otherwise it waits for the first later
     * put into mLayers whose value has that name and emits it. firstOrError turns a stream that
     * ends without a match into an error.
     */
    @Override
    public Observable<IComponentized> findLayerByName(String name) {
        for (IComponentized componentized : mLayers.values()) {
            if (TextUtils.equals(name, componentized.getName())) {
                return Observable.just(componentized);
            }
        }
        return RxObservable.transform(mLayers)
                .filter(event -> !TextUtils.isEmpty(name) && name.equals(event.getMap().get(event.getKey()).getName()))
                .map(stringObservableArrayMapEvent -> stringObservableArrayMapEvent.getMap().get(stringObservableArrayMapEvent.getKey()))
                .firstOrError().toObservable();
    }

    /**
     * Looks up by map key, which is the bizId or the name; a missing id waits for a later put
     * under that key.
     */
    @Override
    public Observable<IComponentized> findLayerById(String id) {
        IComponentized componentized = mLayers.get(id);
        if (null != componentized) {
            return Observable.just(componentized);
        }
        return RxObservable.transform(mLayers)
                .filter(event -> TextUtils.equals(id, (CharSequence) event.getKey()))
                .map(stringObservableArrayMapEvent -> stringObservableArrayMapEvent.getMap().get(stringObservableArrayMapEvent.getKey()))
                .firstOrError().toObservable();
    }

    /**
     * Matches the first layer whose class is the given class or a subclass of it; a null class
     * fails at once with an error Observable.
     */
    @Override
    public Observable<IComponentized> findLayerByClass(Class clazz) {
        if (null == clazz) {
            return Observable.error(new IllegalArgumentException("findLayerByClass -> clazz is null"));
        }
        for (IComponentized componentized : mLayers.values()) {
            if (clazz.isAssignableFrom(componentized.getClass())) {
                return Observable.just(componentized);
            }
        }
        return RxObservable.transform(mLayers)
                .filter(event -> clazz.isAssignableFrom(event.getMap().get(event.getKey()).getClass()))
                .map(stringObservableArrayMapEvent -> stringObservableArrayMapEvent.getMap().get(stringObservableArrayMapEvent.getKey()))
                .firstOrError().toObservable();
    }

    /**
     * Returns -1 for an empty name and -2 for a negative zIndex; 0 only means rendering was
     * started, because loading and mounting happen asynchronously.
     */
    @Override
    public int addLayer(String name, int zIndex, String bizId, String bizData) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        if (zIndex < 0) {
            return -2;
        }
        ComponentInfo info = new ComponentInfo();
        info.name = name;
        info.zIndex = zIndex;
        info.bizId = bizId;
        info.bizData = bizData;
        List<ComponentInfo> infoList = new ArrayList<>();
        infoList.add(info);
        render(infoList);
        return 0;
    }

    /**
     * Scans all layers without stopping early, so when several share the name the last one in map
     * order is removed; -1 means no match.
     */
    @Override
    public int removeLayer(String name) {
        IComponentized componentized = null;
        for (IComponentized element : mLayers.values()) {
            if (TextUtils.equals(name, element.getName())) {
                componentized = element;
            }
        }
        return removeLayerImpl(componentized);
    }

    @Override
    public int removeLayerById(String id) {
        IComponentized componentized = mLayers.get(id);
        return removeLayerImpl(componentized);
    }

    /**
     * Order matters: the component is unmounted before its view is detached, and for an
     * AbsComponent its event intercept is removed and destroyed so subscribeEvents no longer
     * reaches it.
     */
    private int removeLayerImpl(IComponentized componentized) {
        if (null == componentized) {
            return -1;
        }
        componentized.componentWillUnmount();
        mLayers.values().remove(componentized);
        mRootView.removeView(componentized.getUIView());
        if (componentized instanceof AbsComponent) {
            String key = DefaultEventIntercept.defaultKey(componentized.getName(), ((AbsComponent) componentized).getId());
            DefaultEventIntercept intercept = mDefaultEventHandlers.remove(key);
            if (null != intercept) {
                intercept.destroy();
            }
        }
        return 0;
    }

    @Override
    public int showLayer(String name) {
        IComponentized componentized = null;
        for (IComponentized element : mLayers.values()) {
            if (TextUtils.equals(name, element.getName())) {
                componentized = element;
            }
        }
        return showLayerImpl(componentized);
    }

    @Override
    public int showLayerById(String id) {
        IComponentized componentized = mLayers.get(id);
        return showLayerImpl(componentized);
    }

    /**
     * Returns -1 when the layer is missing and -2 when it has no view; 0 means the view was made
     * visible.
     */
    private int showLayerImpl(IComponentized componentized) {
        if (null == componentized) {
            return -1;
        }
        View view = componentized.getUIView();
        if (null == view) {
            return -2;
        }
        view.setVisibility(View.VISIBLE);
        return 0;
    }

    @Override
    public int hideLayer(String name) {
        IComponentized componentized = null;
        for (IComponentized element : mLayers.values()) {
            if (TextUtils.equals(name, element.getName())) {
                componentized = element;
            }
        }
        return hideLayerImpl(componentized);
    }

    @Override
    public int hideLayerById(String id) {
        IComponentized componentized = mLayers.get(id);
        return hideLayerImpl(componentized);
    }

    /**
     * Uses GONE, so the hidden layer also takes no space in the root; the return codes match
     * showLayerImpl.
     */
    private int hideLayerImpl(IComponentized componentized) {
        if (null == componentized) {
            return -1;
        }
        View view = componentized.getUIView();
        if (null == view) {
            return -2;
        }
        view.setVisibility(View.GONE);
        return 0;
    }

    /**
     * Iterates a copy of the keys because removal changes mLayers; each key is passed to
     * removeLayer, which matches on layer names.
     */
    @Override
    public void removeAllLayers() {
        for (String key : new ArrayList<>(mLayers.keySet())) {
            removeLayer(key);
        }
    }

    /**
     * When several layers share the name, only the last match in map order receives the event; a
     * null event is ignored.
     */
    @Override
    public void notifyLayer(NotifyEvent event, String name) {
        IComponentized componentized = null;
        for (IComponentized element : mLayers.values()) {
            if (TextUtils.equals(name, element.getName())) {
                componentized = element;
            }
        }
        if (null != componentized && null != event) {
            componentized.onReceive(event);
        }
    }

    @Override
    public void notifyLayerById(NotifyEvent event, String id) {
        IComponentized componentized = mLayers.get(id);
        if (null != componentized && null != event) {
            componentized.onReceive(event);
        }
    }

    /**
     * Events without a name are dropped; otherwise every mounted layer receives the same event
     * instance.
     */
    @Override
    public void notifyLayers(NotifyEvent event) {
        if (null != event && !TextUtils.isEmpty(event.name)) {
            JAVA8.forEach(mLayers.values(), componentized -> componentized.onReceive(event));
        }
    }

    @Override
    public int getLayerCount() {
        return mLayers.size();
    }

    /**
     * ArrayMap keeps its entries sorted by key hash, so the index does not follow the order in
     * which layers were mounted.
     */
    @Override
    public IComponentized getLayerAt(int index) {
        return mLayers.valueAt(index);
    }

    @Override
    public ILayerManager getLayerManager() {
        return this;
    }
}

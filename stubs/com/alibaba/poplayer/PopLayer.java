// Stand-in for the PopLayer SDK's entry (com.alibaba.poplayer): the pop-up layer engine. setup keeps
// the application, makes this the process's instance, lets the face adapter register its navigation
// hook and view types (a factory per type, one the default) and, with a config adapter, asks it at
// each page's start for the layers configured for that page (the "poplayer_config" key lists the
// layer uuids, each uuid's config names its pages in "uri"/"uris"), and writes that as a tracked
// line through the track log adapter. No layer is rendered here and no pop broadcast is taken: a
// page with a configured layer only gets a log line, one without shows nothing.
package com.alibaba.poplayer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.norm.IPopLayerViewFactoryAdapter;
import com.alibaba.poplayer.norm.ITrackLogAdapter;
import com.alibaba.poplayer.utils.PopLayerLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PopLayer {

    private static PopLayer sReference;

    private Application mApp;
    private final IFaceAdapter mFaceAdapter;
    private final IConfigAdapter mConfigAdapter;
    private final java.util.Map<String, IPopLayerViewFactoryAdapter> mViewFactories = new java.util.HashMap<>();
    private String mDefaultViewType;
    private final ITrackLogAdapter mLogAdapter;
    private String mLastPageAsked;

    public PopLayer() {
        this(null);
    }

    public PopLayer(IConfigAdapter configAdapter) {
        this(configAdapter, null);
    }

    public PopLayer(IConfigAdapter configAdapter, ITrackLogAdapter logAdapter) {
        this(null, configAdapter, logAdapter);
    }

    public PopLayer(IFaceAdapter faceAdapter, IConfigAdapter configAdapter, ITrackLogAdapter logAdapter) {
        mFaceAdapter = faceAdapter;
        mConfigAdapter = configAdapter;
        mLogAdapter = logAdapter;
    }

    public static PopLayer getReference() {
        return sReference;
    }

    public void setup(Application application) {
        mApp = application;
        sReference = this;
        if (mFaceAdapter != null) {
            mFaceAdapter.registerNavPreprocessor(application, this);
            mFaceAdapter.registerTrackViewTypes(application, this);
        }
        if (mConfigAdapter == null) {
            return;
        }
        mConfigAdapter.initializeConfigContainer(application, this);
        mConfigAdapter.addConfigObserver(application, this);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                List<String> layers = layersFor(activity.getClass().getName());
                if (mLogAdapter != null) {
                    mLogAdapter.Logi(true, "", "pageLifeCycle", "PopLayer", activity.getClass().getName(), layers);
                }
                if (!layers.isEmpty()) {
                    PopLayerLog.Logi("layers " + layers + " of " + activity.getClass().getName() + " not rendered here");
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The uuids of the configured layers whose pages include this one. */
    private List<String> layersFor(String page) {
        mLastPageAsked = page;
        List<String> layers = new ArrayList<>();
        String keys = mConfigAdapter.getConfigItemByKey(mApp, "poplayer_config");
        if (TextUtils.isEmpty(keys)) {
            return layers;
        }
        for (String key : keys.split(",")) {
            try {
                JSONObject config = new JSONObject(mConfigAdapter.getConfigItemByKey(mApp, key));
                JSONArray uris = config.optJSONArray("uris");
                boolean forPage = page.equals(config.optString("uri"));
                for (int i = 0; uris != null && i < uris.length() && !forPage; i++) {
                    forPage = page.equals(uris.optString(i));
                }
                if (forPage) {
                    layers.add(key);
                }
            } catch (Exception e) {
                PopLayerLog.dealException("bad layer config " + key, e);
            }
        }
        return layers;
    }

    public void registerViewType(IPopLayerViewFactoryAdapter factory, List<String> types, String defaultType) {
        for (String type : types) {
            mViewFactories.put(type, factory);
        }
        mDefaultViewType = defaultType;
    }

    /** The factory of a view type; an unknown or empty type gets the default type's. */
    public IPopLayerViewFactoryAdapter getViewFactory(String type) {
        IPopLayerViewFactoryAdapter factory = type == null ? null : mViewFactories.get(type);
        return factory != null ? factory : mViewFactories.get(mDefaultViewType);
    }

    public String getVersion() {
        return "stand-in";
    }

    /** The page whose layers were last asked for, or null. */
    public String getLastPageAsked() {
        return mLastPageAsked;
    }

    public Application getApp() {
        return mApp;
    }

    public boolean isMainProcess() {
        return mApp != null && mApp.getPackageName().equals(Application.getProcessName());
    }

    /** A process other than the main one asks the main process's pop layer service for its config. */
    public boolean isShouldBind() {
        return !isMainProcess();
    }

    /** Configs are read afresh at each page's start, so a config update needs no cache refresh. */
    public void updateCacheConfigAsync(int domain, String version) {
        PopLayerLog.Logi("config update, domain " + domain + " version " + version);
    }
}

package com.taobao.android.jarviswe;

import android.content.Context;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.jarviswe.config.JarvisDebugConfig;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.taobao.android.jarviswe.util.PackageUtil;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the on-device models deployed for a scene and action. No model is deployed on this host,
 * so each run reports "no model" to its listener.
 */
public class JarvisEngine {

    private static final JarvisEngine INSTANCE = new JarvisEngine();

    private JarvisDebugConfig mDebugConfig;

    private final Executor mInitExecutor = Executors.newSingleThreadExecutor();

    public static JarvisEngine getInstance() {
        return INSTANCE;
    }

    /** the engine's own thread, for work that loads or runs models off the caller's thread */
    public Executor getInitExecutor() {
        return mInitExecutor;
    }

    public Context getContext() {
        return AppUtil.getApplication();
    }

    /** the app's version, which picks the models a scene deploys for it */
    public String getAppVersion() {
        return PackageUtil.getVersionName(getContext());
    }

    public void setDebugConfig(JarvisDebugConfig config) {
        mDebugConfig = config;
    }

    public boolean isDebug() {
        return mDebugConfig != null && mDebugConfig.isDebug();
    }

    public void triggerAction(String scene, String action, Map<String, Object> params, DagResultListener listener) {
        if (listener != null) {
            listener.errorReport(scene + "." + action, "no_model", "no model deployed for " + scene + "." + action);
        }
    }
}

package com.taobao.android.behavix;

import android.app.Application;

import com.taobao.android.behavix.feature.FeatureListener;

import java.util.List;

/**
 * The user behaviour collector: started once with the app, its name and channel, and told of the
 * listeners that wait for computed features by feature name. No feature is computed on this host,
 * so nothing is kept and no listener is called.
 */
public class BehaviX {

    private static final BehaviX INSTANCE = new BehaviX();

    public static BehaviX getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, String appName, String ttid) {
    }

    /** 1 once the base library that the collector database needs is loaded: here Android's SQLite */
    public static int loadBaseLib() {
        return 1;
    }

    public static void registerFeatureListener(String scene, List<String> featureNames, FeatureListener listener) {
    }
}

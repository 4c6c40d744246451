package com.taobao.android.behavix;

import android.app.Application;

import com.taobao.android.behavix.feature.FeatureListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user behaviour collector: started once with the app, its name and channel; keeps the
 * listeners that wait for computed features by feature name. No feature is computed on this host,
 * so listeners are kept and not called.
 */
public class BehaviX {

    private static final BehaviX INSTANCE = new BehaviX();
    private static final Map<String, List<FeatureListener>> sFeatureListeners = new HashMap<>();

    private Application application;
    private String appName;
    private String ttid;

    public static BehaviX getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, String appName, String ttid) {
        this.application = application;
        this.appName = appName;
        this.ttid = ttid;
    }

    public static synchronized void registerFeatureListener(String scene, List<String> featureNames, FeatureListener listener) {
        if (featureNames == null || listener == null) {
            return;
        }
        for (String name : featureNames) {
            List<FeatureListener> listeners = sFeatureListeners.get(name);
            if (listeners == null) {
                listeners = new ArrayList<>();
                sFeatureListeners.put(name, listeners);
            }
            listeners.add(listener);
        }
    }
}

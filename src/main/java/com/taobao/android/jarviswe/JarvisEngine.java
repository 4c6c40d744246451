package com.taobao.android.jarviswe;

import com.taobao.android.jarviswe.runner.DagResultListener;

import java.util.Map;

/**
 * Runs the on-device models deployed for a scene and action. No model is deployed on this host,
 * so each run reports "no model" to its listener.
 */
public class JarvisEngine {

    private static final JarvisEngine INSTANCE = new JarvisEngine();

    public static JarvisEngine getInstance() {
        return INSTANCE;
    }

    public void triggerAction(String scene, String action, Map<String, Object> params, DagResultListener listener) {
        if (listener != null) {
            listener.errorReport(scene + "." + action, "no_model", "no model deployed for " + scene + "." + action);
        }
    }
}

// Stand-in for the on-device compute engine (com.tmall.android.dai): keeps its configuration; it
// keeps the models registered with it by name, but runs none, so every compute is answered with an error.
package com.tmall.android.dai;

import android.content.Context;

import java.util.Map;

public class DAI {

    private static Context context;
    private static DAIConfiguration configuration;

    public static DAIConfiguration.Builder newConfigurationBuilder(Context appContext) {
        return new DAIConfiguration.Builder(appContext);
    }

    public static void initialize(Context appContext, DAIConfiguration config) {
        context = appContext;
        configuration = config;
    }

    private static final Map<String, Map<String, Object>> models = new java.util.concurrent.ConcurrentHashMap<>();

    /** registers a model's config under its name ("n"); 0 on success, 1 without a name */
    public static int registerModel(Map<String, Object> model) {
        Object name = model == null ? null : model.get("n");
        if (name == null) {
            return 1;
        }
        models.put(String.valueOf(name), model);
        return 0;
    }

    /** the model registered under name (its md5 from "mmd5"), or null */
    public static com.tmall.android.dai.model.DAIModel getRegisteredModel(String name) {
        Map<String, Object> model = name == null ? null : models.get(name);
        if (model == null) {
            return null;
        }
        Object md5 = model.get("mmd5");
        return new com.tmall.android.dai.model.DAIModel(name, md5 == null ? null : String.valueOf(md5));
    }

    /** whether the engine was initialised, and the models registered with it by name */
    public static Map<String, Object> getStatusInfo() {
        Map<String, Object> info = new java.util.HashMap<>();
        info.put("isEnable", configuration != null);
        info.put("models", new java.util.HashMap<>(models));
        return info;
    }

    public static void unregisterModel(String name) {
        models.remove(name);
    }

    public static void runCompute(String modelName, Map<String, ?> params, DAICallback callback) {
        if (callback != null) {
            callback.onError(new DAIError(DAIError.MODEL_NOT_FOUND, "no model " + modelName));
        }
    }

    public static void runComputeByAlias(String alias, Map<String, ?> params, DAICallback callback) {
        if (callback != null) {
            callback.onError(new DAIError(DAIError.MODEL_NOT_FOUND, "no model " + alias));
        }
    }
}

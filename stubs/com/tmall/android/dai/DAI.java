// Stand-in for the on-device compute engine (com.tmall.android.dai): keeps its configuration; it
// holds no models, so every compute is answered with an error.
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

    public static void runComputeByAlias(String alias, Map<String, ?> params, DAICallback callback) {
        if (callback != null) {
            callback.onError(new DAIError(DAIError.MODEL_NOT_FOUND, "no model " + alias));
        }
    }
}

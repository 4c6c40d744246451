// Stand-in for the EVO experiment client (com.alibaba.evo). No experiment server can be reached
// here, so no experiment is ever activated: activateSync answers null and callers take their
// backup group.
package com.alibaba.evo;

import android.content.Context;

import com.alibaba.ut.abtest.UTABConfiguration;
import com.alibaba.ut.abtest.VariationSet;

import java.util.Map;

public class EVO {

    private static volatile boolean sInitialized;

    public static void initBeforeExperimentTask(Context context) {
    }

    public static void initializeSync(Context context, UTABConfiguration configuration) {
        sInitialized = true;
    }

    public static void initializeAsync(Context context, UTABConfiguration configuration) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static VariationSet activateSync(String component, String module, Map<String, Object> args, Object page) {
        return null;
    }
}

// Stand-in for the file uploader SDK (com.uploader), which no registry serves. The upload server
// can't be had, so every upload ends in onFailure with a network error.
package com.uploader.export;

import android.content.Context;
import android.util.SparseArray;

public class UploaderGlobal {
    private static Context sContext;
    private static final SparseArray<String> sElements = new SparseArray<>();
    private static final SparseArray<IUploaderDependency> sDependencies = new SparseArray<>();

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /** Keeps the appkey of one environment (0 online, 1 pre, 2 daily). */
    public static void putElement(int env, String appKey) {
        sElements.put(env, appKey);
    }

    public static void putDependency(IUploaderDependency dependency) {
        sDependencies.put(0, dependency);
    }

    public static IUploaderDependency getDependency(int index) {
        return sDependencies.get(index);
    }
}

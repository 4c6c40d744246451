// Stand-in for the mini-app engine's kit utilities (com.alibaba.triver.kit.api.utils): whether the app is a debuggable build. The engine itself is not rebuilt.
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class CommonUtils {
    public static boolean isApkDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its package helpers: read the app's label and version.
package com.alibaba.security.common.utils;

import android.content.Context;

public class PackageUtils {
    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}

package com.alibaba.wireless.util;

import android.content.Context;

/**
 * The app's version name from its package info; "" when it cannot be read.
 */
public class VersionUtil {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}

// Stand-in for the message SDK's app build info (com.taobao.message.datasdk.ext.wx.utils.AppBuildInfo).
package com.taobao.message.datasdk.ext.wx.utils;

import android.content.pm.PackageManager;

import com.taobao.message.kit.util.Env;

public class AppBuildInfo {

    /** The app's version name, or "" when it has none. */
    public static String getAppVersionName() {
        try {
            String name = Env.getApplication().getPackageManager().getPackageInfo(Env.getApplication().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

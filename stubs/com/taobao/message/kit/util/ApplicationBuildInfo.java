// Stand-in for the message SDK's build info (com.taobao.message.kit.util.ApplicationBuildInfo):
// the host app's version, read from its package.
package com.taobao.message.kit.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApplicationBuildInfo {

    public static String getVersionCode() {
        Application app = Env.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}

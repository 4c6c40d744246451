package com.taobao.message.container.dynamic.util;

import android.app.Application;
import android.content.pm.PackageManager;

import com.taobao.message.kit.util.Env;

/**
 * The host app, as the message container needs it.
 */
public class AppUtil {

    public static int getVersionCode() {
        Application app = Env.getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

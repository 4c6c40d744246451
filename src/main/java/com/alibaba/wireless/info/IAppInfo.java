package com.alibaba.wireless.info;

import android.app.Application;

/**
 * The host app's identity (application, key, version, package, TTID) that AppUtil hands out.
 */
public interface IAppInfo {

    Application getApplication();

    String getAppKey();

    int getVersionCode();

    String getVersionName();

    String getPackageName();

    int getPackageIcon();

    String getTTID();

    boolean isSimulator();

    boolean disableAPM();
}

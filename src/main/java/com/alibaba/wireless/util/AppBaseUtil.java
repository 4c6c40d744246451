package com.alibaba.wireless.util;

import android.app.Application;

/**
 * Holds the application for code below AppUtil (core, logging) that cannot reach AppUtil.
 */
public class AppBaseUtil {

    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }
}

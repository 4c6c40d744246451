package com.alibaba.wireless.util;

import android.app.Application;

/**
 * Holds the running application for code that has no context of its own.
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

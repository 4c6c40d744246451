// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// keeps the application.
package com.alibaba.sharkupload.core.util;

import android.app.Application;

public class AppUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}

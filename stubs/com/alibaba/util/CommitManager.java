// Stand-in for the IM SDK's click tracking (com.alibaba.util.CommitManager): a page's name is its
// activity's class name; the tracking service is not part of this app, so a click is not sent.
package com.alibaba.util;

import android.app.Activity;

public class CommitManager {

    public static String getActivityPageName(Activity activity) {
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    public static void commitClick(String pageName, String controlName) {
    }
}

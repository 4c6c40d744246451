package com.alibaba.wireless.ut.constants;

import android.app.Application;

/**
 * The tracking module's switches: whether its debug log and its automatic trackers are on, and the
 * application they run in.
 */
public class GlobalsContext {

    public static Application mApplication;
    public static boolean logOpen;
    public static boolean trackerOpen;
}

/*
 * Holds process-wide static flags that are set and read from elsewhere in the app; only isDebug
 * computes its answer instead of returning a stored field.
 */
package com.alibaba.wireless.core.util;

import android.content.pm.ApplicationInfo;

import com.alibaba.wireless.util.AppBaseUtil;

public class Global {
    private static boolean debug;
    private static boolean isFlow = true;

    private static boolean isGray = false;

    public static boolean isFlow() {
        return isFlow;
    }

    public static void setIsFlow(boolean isFlow) {
        Global.isFlow = isFlow;
    }

    public static void setDebug(boolean f) {
        debug = f;
    }

    /**
     * Reads the FLAG_DEBUGGABLE bit of the running application rather than the value passed to
     * setDebug; any exception yields false.
     */
    public static boolean isDebug() {
        boolean ret = false;
        try {
            ret = ((AppBaseUtil.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean isGray() {
        return isGray;
    }

    public static void setGray(boolean isGray) {
        Global.isGray = isGray;
    }
}

// Stand-in for the video SDK's DWSystemUtils (com.taobao.avplayer.utils): the application the
// player was set up with (none is set up here, so it stays null) and whether it is a debug build.
package com.taobao.avplayer.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class DWSystemUtils {

    public static Application sApplication;

    public static boolean isApkDebuggable() {
        return sApplication != null
                && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

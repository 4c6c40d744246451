package com.taobao.pha.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.PHAConstants;
import com.taobao.pha.core.PHAGlobal;

/**
 * Small helpers shared by the PHA container and its host handlers.
 */
public class CommonUtils {

    /** Whether the app runs as a debuggable build. */
    public static boolean isApkDebug() {
        Context context = PHAGlobal.instance().context();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The page id a URL carries in its query, under either spelling of the key; null without one. */
    public static String getPagePid(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return null;
        }
        String pid = uri.getQueryParameter(PHAConstants.PEGASUS_PREFETCH_KEY_WH_PID);
        return TextUtils.isEmpty(pid) ? uri.getQueryParameter(PHAConstants.PEGASUS_PREFETCH_KEY_WHPID) : pid;
    }

    /** A page url without its query and fragment, so that one page's urls share one key. */
    public static String getUrlKey(String url) {
        return TextUtils.isEmpty(url) ? null : getUrlKey(Uri.parse(url));
    }

    public static String getUrlKey(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        return uri.getAuthority() == null ? path : uri.getScheme() + "://" + uri.getAuthority() + path;
    }
}

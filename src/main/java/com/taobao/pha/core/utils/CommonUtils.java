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

    public static final int TAB_ANIMATION_NONE = 0;
    public static final int TAB_ANIMATION_FADE = 1;
    public static final int TAB_ANIMATION_TRANSLATE = 2;

    /** The header animation a page names: "fade", "translate", or none for anything else. */
    public static int tabAnimationTypeByString(String animation) {
        if ("fade".equals(animation)) {
            return TAB_ANIMATION_FADE;
        }
        if ("translate".equals(animation)) {
            return TAB_ANIMATION_TRANSLATE;
        }
        return TAB_ANIMATION_NONE;
    }

    /**
     * A script that dispatches the named event with the data as its detail on the given JS target
     * (the window when none is given); null without an event name.
     */
    public static String getEventScriptString(String eventName, com.alibaba.fastjson.JSONObject data, String target) {
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }
        String detail = data == null ? "{}" : data.toJSONString();
        return "(function(){var e=new CustomEvent('" + eventName + "',{detail:" + detail + "});"
                + (TextUtils.isEmpty(target) ? "window" : target) + ".dispatchEvent(e);})();";
    }
}

// Stand-in for the Weex SDK (com.taobao.weex): the user agent a page's requests go out with.
package com.taobao.weex.http;

import android.content.Context;
import android.os.Build;

import java.util.Map;

public class WXHttpUtil {
    public static String assembleUserAgent(Context ctx, Map<String, String> config) {
        String appName = config == null ? null : config.get("appName");
        String appVersion = config == null ? null : config.get("appVersion");
        return (appName == null ? (ctx == null ? "" : ctx.getPackageName()) : appName) + "/" + (appVersion == null ? "" : appVersion)
                + " (Android " + Build.VERSION.RELEASE + ") Weex";
    }
}

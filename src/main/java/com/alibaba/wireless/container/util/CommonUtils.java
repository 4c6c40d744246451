/*
 * Builds a user-agent string from the device model, OS release, app version, TTID and screen size,
 * and parses the WindVane cookie string for a URL into a name-to-value map. The screen size comes
 * from the application's display metrics.
 */
package com.alibaba.wireless.container.util;

import android.os.Build;
import android.taobao.windvane.WVCookieManager;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonUtils {
    /**
     * Filled on the first call and then reused, so the screen size in it is the one from that
     * first call. For example, model "X", release "10", version "1.0", TTID "t" and a 1080 by 2340
     * screen give "X(Android/10) AliApp(1688/1.0) TTID/t 1080x2340".
     */
    private static String sDefaultUA;

    public static String assembleUserAgent() {
        if (TextUtils.isEmpty(sDefaultUA)) {
            String model = Build.MODEL;
            String systemVer = Build.VERSION.RELEASE;
            String versionName = AppUtil.getVersionName();
            String ttid = AppUtil.getTTID();
            String resolution = getScreenWidth() + "x" + getScreenHeight();
            sDefaultUA = model + "(Android/" + systemVer + ") AliApp(1688/" + versionName + ") TTID/" + ttid + " "
                + resolution;
        }
        return sDefaultUA;
    }

    public static int getScreenWidth() {
        return AppUtil.getApplication().getResources().getDisplayMetrics().widthPixels;

    }

    public static int getScreenHeight() {
        return AppUtil.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    public static Map<String, String> getCookie(String urlPath) {
        String cookie = WVCookieManager.getCookie(urlPath);
        if (!TextUtils.isEmpty(cookie)) {
            // Each double quote becomes two backslashes followed by a quote before the string is
            // split on ';', so quotes in values come back escaped.
            String[] temps = cookie.replace("\"", "\\\\\"").split(";");
            Map<String, String> cookieMap = new HashMap<String, String>();
            for (String cook : temps) {
                String[] cookies = cook.split("=", 2);
                // Pairs without '=' are dropped. All text after the first '=' is kept as the
                // value, and a later duplicate name overwrites an earlier one.
                if (cookies.length > 1) {
                    cookieMap.put(cookies[0].trim(), cookies[1].trim());
                }
            }
            return cookieMap;
        }

        // Returns null, not an empty map, when there is no cookie for the URL.
        return null;
    }
}

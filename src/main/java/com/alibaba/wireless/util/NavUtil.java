/*
 * Reads the nav_url extra an Activity was started with and appends it, URL-encoded, to another URL
 * as a refer query parameter.
 */
package com.alibaba.wireless.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NavUtil {

    /**
     * 获取nav_url
     */
    public static String getNavUrl(Activity activity) {
        return getNavUrl(activity.getIntent());
    }


    public static String getNavUrl(Intent intent) {
        if (intent == null) {
            // A null intent gives an empty string, but an intent without the extra gives null.
            return "";
        }
        String navUrl = intent.getStringExtra("nav_url");
        return navUrl;
    }

    /**
     * 外面需要自己对url编码一次
     */
    public static String getRefer(String url, Activity activity) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return url;
        }
        String refer = NavUtil.getNavUrl(activity);
        if (TextUtils.isEmpty(refer)) {
            // Without a nav_url, the referrer names the activity class instead and is appended
            // unencoded.
            refer = "__native_" + activity.getClass().getSimpleName();
        } else {
            try {
                refer = URLEncoder.encode(refer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Any '?' in the URL selects '&', e.g. a.html?x=1 becomes a.html?x=1&refer=...
        if (url.contains("?")) {
            url += "&refer=" + refer;
        } else {
            url += "?refer=" + refer;
        }
        return url;
    }
}

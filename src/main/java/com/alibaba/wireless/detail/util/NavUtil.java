/*
 * Reads the navigation URL stored in the nav_url extra of an activity's intent. It appends that
 * URL to another URL as a refer parameter, or falls back to a native marker built from the
 * activity's class name.
 */
package com.alibaba.wireless.detail.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NavUtil {
    public static String getNavUrl(Activity activity) {
        Intent intent = activity.getIntent();
        return getNavUrl(intent);
    }

    public static String getNavUrl(Intent intent) {
        // A null intent yields the empty string, but a missing extra yields null from
        // getStringExtra.
        if (intent == null) {
            return "";
        }
        return intent.getStringExtra("nav_url");
    }

    public static String getRefer(String url, Activity activity) {
        if (TextUtils.isEmpty(url) || activity == null) {
            // An empty URL or a missing activity returns the URL unchanged.
            return url;
        }
        String refer = getNavUrl(activity);
        if (TextUtils.isEmpty(refer)) {
            refer = "__native_" + activity.getClass().getSimpleName();
        } else {
            try {
                // Only a real nav URL is encoded. If encoding fails, it is appended raw.
                refer = URLEncoder.encode(refer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The separator depends on an existing query; e.g. a/b?x=1 gets &refer=..., while a/b gets
        // ?refer=....
        if (url.contains("?")) {
            url += "&refer=" + refer;
        } else {
            url += "?refer=" + refer;
        }
        return url;
    }
}

package com.alibaba.wireless.util;

import android.text.TextUtils;

/**
 * Gives scheme-less ("//host/path") and plain http URLs the https scheme.
 */
public class HttpsUtil {

    /** "//host/path" becomes "https://host/path"; other URLs stay. */
    public static String fixUrlSchema(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /** Like fixUrlSchema, and "http://" becomes "https://". */
    public static String fixHttpsScheme(String url) {
        url = fixUrlSchema(url);
        if (url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }
}

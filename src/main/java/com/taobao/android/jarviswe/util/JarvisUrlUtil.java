/*
 * Reads query parameters out of URL strings with android.net.Uri. Scheme-relative URLs such as
 * "//host/path" first get an "http:" prefix through fixScheme, so they parse with a host and
 * query.
 */
package com.taobao.android.jarviswe.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JarvisUrlUtil {
    private static boolean isSchemeLessUrl(String str) {
        return str.startsWith("//");
    }

    public static Map<String, String> getParamsFromUrl(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // Each name maps to its first value, so "?a=1&a=2" yields a=1.
        Uri uri = Uri.parse(fixScheme(url));
        Set<String> paramNames = uri.getQueryParameterNames();
        for (String param : paramNames) {
            params.put(param, uri.getQueryParameter(param));
        }

        return params;
    }

    @NonNull
    private static String fixScheme(@Nullable String url) {
        if (isSchemeLessUrl(url)) {
            url = "http:" + url;
            JarvisLog.w("JarvisUrlUtil", "url no scheme:" + url);
        }
        return url;
    }

    public static String getParamFromUrl(String url, String name) {
        String value = "";
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return value;
        }

        url = fixScheme(url);

        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Throwable e) {
            e.printStackTrace();
            return value;
        }
        // Returns null when the name is absent from the query, unlike the "" returned for empty
        // input or a parse failure.
        value = uri.getQueryParameter(name);

        return value;
    }
}

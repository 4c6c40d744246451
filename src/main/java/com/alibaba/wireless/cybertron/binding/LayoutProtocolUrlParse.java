/*
 * Reads query parameters from a URL string with Android's Uri, either a single named value or all
 * parameters as a map.
 */
package com.alibaba.wireless.cybertron.binding;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LayoutProtocolUrlParse {

    public static String parse(String url, String key) {
        // Empty input gives "", but a key that is missing from the query gives null from
        // getQueryParameter, so callers may see either value.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String value = uri.getQueryParameter(key);
        return value;
    }

    public static Map<String, String> parse(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        Set<String> paramNames = uri.getQueryParameterNames();
        for (String name : paramNames) {
            // For a repeated parameter name, only the first value is kept, because
            // getQueryParameter returns the first match.
            params.put(name, uri.getQueryParameter(name));
        }

        return params;
    }
}

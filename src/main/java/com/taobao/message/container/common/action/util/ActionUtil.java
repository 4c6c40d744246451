/*
 * Turns URLs into action keys and parameter maps. A key is the URL rebuilt without its query, and
 * the data map holds the query parameters. Null or empty input gives null, not an empty result.
 */
package com.taobao.message.container.common.action.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ActionUtil {
    @Nullable
    public static String getKey(String urlString) {
        if (!TextUtils.isEmpty(urlString)) {
            return getKey(Uri.parse(urlString));
        }
        return null;
    }

    @Nullable
    public static String getKey(Uri uri) {
        if (uri != null) {
            return getUrlWithoutParameters(uri).toString();
        }
        return null;
    }

    public static String getKey(String schema, String host, String path) {
        Uri.Builder uriBuilder = new Uri.Builder();
        Uri uri = uriBuilder.scheme(schema).authority(host).path(path).build();
        return uri.toString();
    }


    @Nullable
    public static Map<String, Object> getData(String urlString) {
        if (!TextUtils.isEmpty(urlString)) {
            return getData(Uri.parse(urlString));
        }
        return null;
    }

    @Nullable
    public static Map<String, Object> getData(Uri uri) {
        if (uri != null) {
            Map<String, Object> map = new HashMap<>();
            Set<String> keySet = uri.getQueryParameterNames();
            if (keySet != null && !keySet.isEmpty()) {
                for(String key : keySet) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
            }
            return map;
        }
        return null;
    }


    private static Uri getUrlWithoutParameters(Uri uri) {
        return new Uri.Builder()
                .scheme(uri.getScheme())
                .authority(uri.getAuthority())
                .path(uri.getPath())
                .fragment(uri.getFragment())
                .build();
    }
}

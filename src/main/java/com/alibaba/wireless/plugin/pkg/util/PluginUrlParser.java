/*
 * String and Uri helpers for plugin URLs. They split a plugin path into an appKey and a page
 * resource, append query parameters or a fragment, and strip a URL down to its scheme, authority
 * and path. Empty input is returned unchanged or as null rather than raising an error.
 */
package com.alibaba.wireless.plugin.pkg.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PluginUrlParser {

    public static String[] splitPluginUrl(Uri uri) {
        if (uri == null)
            return null;

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The path is lowercased and runs of slashes collapsed. For example, the path
        // "//AB//home.js" becomes "ab/home.js" and splits into ["ab", "home.js"]. A path with no
        // further slash, such as "/ab", gives ["ab", ""], and "/" gives ["", ""].
        path = path.trim().toLowerCase();


        while (!path.equals("/") && path.contains("//")) {
            path = path.replace("//", "/");
        }

        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        if (!path.contains("/")) {
            return new String[]{path, ""};
        }
        String appKey = path.substring(0, path.indexOf("/"));
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        String pageRes = path.substring(appKey.length() + 1);
        return new String[]{appKey, pageRes};
    }

    /**
     * 添加参数
     */
    public static String appendQueryParam(String pluginUrl, String paramName, String value) {
        // Empty arguments leave the URL unchanged. Only the value is URL-encoded; the parameter
        // name is appended as given.
        if (TextUtils.isEmpty(pluginUrl) || TextUtils.isEmpty(paramName) || TextUtils.isEmpty(value)) {
            return pluginUrl;
        }

        if (pluginUrl.indexOf("?") >= 0) {
            pluginUrl += "&" + paramName + "=" + encode(value);
        } else {
            pluginUrl += "?" + paramName + "=" + encode(value);
        }

        return pluginUrl;
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 添加参数
     */
    public static String appendQuery(String PluginUrl, String query) {
        // Unlike appendQueryParam, the query text is appended without any encoding.
        if (TextUtils.isEmpty(PluginUrl) || TextUtils.isEmpty(query)) {
            return PluginUrl;
        }

        if (PluginUrl.contains("?")) {
            PluginUrl += "&" + query;
        } else {
            PluginUrl += "?" + query;
        }

        return PluginUrl;
    }

    public static String appendFragment(String PluginUrl, String fragment) {
        if (TextUtils.isEmpty(PluginUrl) || TextUtils.isEmpty(fragment)) {
            return PluginUrl;
        }

        // An existing fragment is kept, and the new one is discarded.
        if (PluginUrl.contains("#")) {
            return PluginUrl;
        }

        return PluginUrl + "#" + fragment;

    }

    /**
     * 去除层级url的参数、fragment
     */
    public static String getPureUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!uri.isHierarchical()) {
            return null;
        }
        String purUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        return purUrl;
    }

    public static String getUrlWithoutSchemaAndQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Everything before "://" is dropped, but the "://" itself is kept, and everything from
        // the first "?" on is dropped. If nothing remains, the result is null.
        int index = url.indexOf("://");
        if (index >= 0) {
            url = url.substring(index);
        }

        index = url.indexOf("?");
        if (index >= 0) {
            url = url.substring(0, index);
        }
        if ("".equals(url)) {
            url = null;
        }

        return url;
    }
}

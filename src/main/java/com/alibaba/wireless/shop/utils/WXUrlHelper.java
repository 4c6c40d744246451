/*
 * Reads query parameters of hierarchical URLs to tell whether a URL carries a non-empty __wx__
 * flag, and to extract its wapurl parameter.
 */
package com.alibaba.wireless.shop.utils;

import android.net.Uri;
import android.text.TextUtils;

public final class WXUrlHelper {

    public static final String WX_TAG = "__wx__";
    public static final String WAP_URL = "wapurl";


    public static boolean isWxRenderWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (uri != null &&
                uri.isHierarchical() &&
                !TextUtils.isEmpty(uri.getQueryParameter(WX_TAG))) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for empty input or when a hierarchical URL has no wapurl parameter. A
     * non-hierarchical URL, such as one with a mailto: scheme, is returned as given.
     */
    public static String getWapUrlWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        if (uri != null && uri.isHierarchical()) {
            return uri.getQueryParameter(WAP_URL);
        }

        return url;
    }

    private WXUrlHelper(){}
}

/*
 * Reads two query parameters from a shop URL: a non-empty "__wx__" marks it for template
 * rendering, and "wapurl" carries the URL of the original shop page.
 */
package com.alibaba.wireless.winport.helper;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 旺铺的modern
 */
public final class WXUrlHelper {
    //是否要使用模板渲染
    public static final String WX_TAG = "__wx__";
    //原旺铺链接
    public static final String WAP_URL = "wapurl";

    private WXUrlHelper() {
    }

    /**
     * 是否采用模板渲染
     */
    public static boolean isWxRenderWithUrl(String wnUrl) {
        if (TextUtils.isEmpty(wnUrl)) {
            return false;
        }
        Uri uri = Uri.parse(wnUrl);
        // A "__wx__" parameter present with an empty value still returns false, and opaque URIs
        // return false instead of throwing from getQueryParameter.
        return uri != null && uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter(WX_TAG));
    }

    /**
     * 获取原旺铺的url
     */
    public static String getWapUrlWithUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return null;
        }
        Uri uri = Uri.parse(originUrl);
        // An opaque URI is returned unchanged, while a hierarchical one without "wapurl" yields
        // null rather than the input.
        if (uri == null || !uri.isHierarchical()) {
            return originUrl;
        }
        return uri.getQueryParameter(WAP_URL);
    }
}

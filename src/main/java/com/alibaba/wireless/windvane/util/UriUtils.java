package com.alibaba.wireless.windvane.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.windvane.core.AliWvConstant;
import com.alibaba.wireless.windvane.sp.WVSp;

/**
 * Reads the web container's switches from a page url.
 */
public class UriUtils {
    /** Query parameter that asks for Android's own web view for this page. */
    public static final String SYS_WEBVIEW = "__sys_webview__";
    /** Query parameter that asks for UC's network stack for this page. */
    public static final String UC_NETWORK = "__uc_network__";

    /** With forced https on, an http url is loaded as https. */
    public static String changeUrlSchemeToHttps(String url) {
        if (!TextUtils.isEmpty(url) && WVSp.getInstance().getForceHttps()
                && url.startsWith(AliWvConstant.HTTP_SCHEMA)) {
            return AliWvConstant.HTTPS_SCHEMA + url.substring(AliWvConstant.HTTP_SCHEMA.length());
        }
        return url;
    }

    /** The native title bar shows unless the page says it draws its own title. */
    public static boolean checkShowNativeTitle(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        try {
            Uri uri = Uri.parse(url);
            return !AliWvConstant.HAS_EXISTED.equals(uri.getQueryParameter(AliWvConstant.TITLE_EXISTED));
        } catch (RuntimeException e) {
            return true;
        }
    }

    public static boolean checkSysWebViewStatus(Uri uri) {
        return isOn(uri, SYS_WEBVIEW);
    }

    public static boolean checkUCNetwork(Uri uri) {
        return isOn(uri, UC_NETWORK);
    }

    private static boolean isOn(Uri uri, String key) {
        if (uri == null || !uri.isHierarchical()) {
            return false;
        }
        String value = uri.getQueryParameter(key);
        return "true".equals(value) || "1".equals(value);
    }
}

// Stand-in for the message SDK's URL helper (com.taobao.message.kit.util.URLUtil).
package com.taobao.message.kit.util;

public class URLUtil {

    /** The URL up to its query or fragment. */
    public static String getUrlWithoutParameters(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** An http(s) address. */
    public static boolean isNetUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}

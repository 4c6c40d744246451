// Stand-in for the white-page detector's URL helper (com.taobao.monitor.terminator.utils): a page
// address without its query and fragment, as the page lists name it.
package com.taobao.monitor.terminator.utils;

public class WebPathUtils {

    public static String getUrlPath(String url) {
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
}

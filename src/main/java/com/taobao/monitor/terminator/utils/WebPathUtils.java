// Stand-in for the white-page detector's URL helper (com.taobao.monitor.terminator.utils): a page
// address without its query and fragment, as the page lists name it.
package com.taobao.monitor.terminator.utils;

import com.taobao.message.kit.util.URLUtil;

public class WebPathUtils {

    public static String getUrlPath(String url) {
        return URLUtil.getUrlWithoutParameters(url);
    }
}

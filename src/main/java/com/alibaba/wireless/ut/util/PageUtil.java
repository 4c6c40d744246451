/*
 * Reads the current page name from UTPageHitHelper, falling back to the static lastPageName when
 * it is empty; hasCurrentPage tells whether that fallback would be needed.
 */
package com.alibaba.wireless.ut.util;

import android.text.TextUtils;

import com.ut.mini.UTPageHitHelper;

public class PageUtil {
    public static String lastPageName = "unknow page";
    public static String flutterPageName = "CustomALiFlutterActivity";

    /**
     * 获取当前页面的PageName
     * 
     * @return pageName
     */
    public static String getPageName() {
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        // lastPageName is public and mutable, so the fallback is whatever callers last stored
        // there.
        if(TextUtils.isEmpty(pageName)) {
            pageName = lastPageName;
        }
        return pageName;
    }

    /**
     * boolean值表示当前是否能精确的获取到pageName
     * 
     * @return has
     */
    public static boolean hasCurrentPage() {
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        return !TextUtils.isEmpty(pageName);
    }
}

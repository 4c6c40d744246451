/*
 * Static pass-throughs that show a toast for either a string resource id or literal text through
 * the shared ToastUtil.
 */
package com.alibaba.wireless.detail_dx.fav.util;

import com.alibaba.wireless.util.ToastUtil;

public class ODToastUtil {
    public static final void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    public static final void showToast(String str) {
        ToastUtil.showToast(str);
    }
}

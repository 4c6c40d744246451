// Stand-in for the pay SDK's template engine (com.alipay.android.app.cctemplate), which can't be had:
// its remote switches: none is set here, so each answers its default.
package com.alipay.android.app.cctemplate.utils;

import android.content.Context;

public class DrmUtil {
    public static boolean isDrmDegraded(Context context, String key, boolean defaultValue, boolean sync) {
        return defaultValue;
    }
}

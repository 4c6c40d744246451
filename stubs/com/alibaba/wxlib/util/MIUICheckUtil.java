// Stand-in for the IM SDK's MIUI check (com.alibaba.wxlib.util.MIUICheckUtil): reads the MIUI
// version property, which only a Xiaomi ROM sets.
package com.alibaba.wxlib.util;

public class MIUICheckUtil {

    public static boolean isMIUI() {
        return !android.text.TextUtils.isEmpty(com.alibaba.analytics.utils.SystemProperties.get("ro.miui.ui.version.name", ""));
    }
}

// Stand-in for the old IM SDK's remote switches (com.taobao.message.datasdk.ext.wx.config.ConfigUtils),
// read from the message config: expression roaming is not switched off and lazy syncs of one kind
// are at least 30 s apart unless the config says otherwise.
package com.taobao.message.datasdk.ext.wx.config;

import com.taobao.message.kit.ConfigurableInfoManager;

public class ConfigUtils {

    public static long getExpressionRoamMinSkip(String lid) {
        return ConfigurableInfoManager.getInstance().getConfig("mpm_business_switch", "expressionRoamMinSkip", 30000);
    }

    public static boolean disableExpressionRoam(String lid) {
        return "1".equals(ConfigurableInfoManager.getInstance().getConfig("mpm_business_switch", "disableExpressionRoam", "0"));
    }
}

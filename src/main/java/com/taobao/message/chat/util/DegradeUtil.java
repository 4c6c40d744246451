package com.taobao.message.chat.util;

import com.taobao.message.kit.ConfigurableInfoManager;

/**
 * The chat's degrade switches, read from the message config; a switch is open unless the config
 * turns it off.
 */
public class DegradeUtil {

    /** Whether rich media (goods tags on pictures and videos) is shown. */
    public static boolean isOpenRichMedia() {
        return "1".equals(ConfigurableInfoManager.getInstance().getConfig("mpm_business_switch", "openRichMedia", "1"));
    }
}

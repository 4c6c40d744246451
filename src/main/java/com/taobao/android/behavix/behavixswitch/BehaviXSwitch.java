package com.taobao.android.behavix.behavixswitch;

import com.taobao.orange.OrangeConfig;

/** BehaviX's switches, read from the "behavix" remote config namespace. */
public class BehaviXSwitch {

    public static final String NAMESPACE = "behavix";

    public static boolean getBoolConfig(String key, boolean defaultValue) {
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(NAMESPACE, key, String.valueOf(defaultValue)));
    }
}

package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import com.taobao.orange.OrangeConfig;

/**
 * Reads the pop layer's own settings (such as the track config) from its Orange config group;
 * a key that is not set reads as "".
 */
public class LayerMgrAdapter {

    private static final LayerMgrAdapter INSTANCE = new LayerMgrAdapter();

    public static LayerMgrAdapter instance() {
        return INSTANCE;
    }

    public String getConfigByKey(String key) {
        return OrangeConfig.getInstance().getConfig(TBPopLayer.CONFIG_GROUP, key, "");
    }
}

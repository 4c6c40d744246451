// Stand-in for the PopLayer SDK's frequency store (com.alibaba.poplayer.info.frequency): no layer
// pops here, so no layer has frequency info.
package com.alibaba.poplayer.info.frequency;

import com.alibaba.poplayer.trigger.BaseConfigItem;

public class PopFrequencyInfoFileHelper {

    private static final PopFrequencyInfoFileHelper INSTANCE = new PopFrequencyInfoFileHelper();

    public static PopFrequencyInfoFileHelper instance() {
        return INSTANCE;
    }

    public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem configItem) {
        return null;
    }
}

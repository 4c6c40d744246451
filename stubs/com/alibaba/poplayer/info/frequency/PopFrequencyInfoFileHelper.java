// Stand-in for the PopLayer SDK's pop frequency records (com.alibaba.poplayer.info.frequency): kept in one file in
// the app's files folder, which the SDK stand-in never writes, so it stays empty until a test writes it;
// no layer has frequency info.
package com.alibaba.poplayer.info.frequency;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.io.File;

public class PopFrequencyInfoFileHelper {

    private static final PopFrequencyInfoFileHelper INSTANCE = new PopFrequencyInfoFileHelper();

    public static PopFrequencyInfoFileHelper instance() {
        return INSTANCE;
    }

    public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem configItem) {
        return null;
    }

    public String getFilePath() {
        return new File(PopLayer.getReference().getApp().getFilesDir(), "poplayer_frequency").getPath();
    }

    public void clearAll() {
        new File(getFilePath()).delete();
    }
}

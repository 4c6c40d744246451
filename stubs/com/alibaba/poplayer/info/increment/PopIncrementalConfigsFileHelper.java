// Stand-in for the PopLayer SDK's incremental config store (com.alibaba.poplayer.info.increment):
// keeps whether incremental configs are on and how long they stay in effect; each domain's configs
// are kept in one file in the app's files folder, which this stand-in never writes.
package com.alibaba.poplayer.info.increment;

import com.alibaba.poplayer.PopLayer;

import java.io.File;

public class PopIncrementalConfigsFileHelper {

    private static final PopIncrementalConfigsFileHelper INSTANCE = new PopIncrementalConfigsFileHelper();

    private volatile boolean mIncrementEnable;
    private volatile long mIncrementMaxEffectTimeSec;

    public static PopIncrementalConfigsFileHelper instance() {
        return INSTANCE;
    }

    public void updateIncrementEnable(boolean incrementEnable) {
        mIncrementEnable = incrementEnable;
    }

    public void setIncrementMaxEffectTimeSec(long timeInS) {
        mIncrementMaxEffectTimeSec = timeInS;
    }

    public String getFilePath(int domain) {
        return new File(PopLayer.getReference().getApp().getFilesDir(), "poplayer_incremental_" + domain).getPath();
    }
}

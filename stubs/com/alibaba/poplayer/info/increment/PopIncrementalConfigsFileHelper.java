// Stand-in for the PopLayer SDK's incremental config store (com.alibaba.poplayer.info.increment):
// keeps whether incremental configs are on and how long they stay in effect.
package com.alibaba.poplayer.info.increment;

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
}

package com.alibaba.wireless.voiceofusers.trigger.floatview;

import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;

/**
 * Watches for new screenshots and hands each one to the TriggerMgr.
 */
public class ScreenshotObserver extends FileContentObserver {

    private final TriggerMgr mTriggerMgr;

    public ScreenshotObserver(TriggerMgr triggerMgr) {
        mTriggerMgr = triggerMgr;
    }

    @Override
    void onEvent(int event, String path) {
        mTriggerMgr.onScreenshot(path);
    }
}

package com.alibaba.wireless.voiceofusers.mgr;

import android.app.Activity;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.voiceofusers.base.FDConfigs;
import com.alibaba.wireless.voiceofusers.trigger.floatview.ScreenshotObserver;

/**
 * Starts feedback from a screenshot: a new screenshot taken on a page that is not ignored opens the
 * configured launch callback with that page and the screenshot's path.
 */
public class TriggerMgr {

    /**
     * Opens the feedback page for a screenshot.
     */
    public interface ITriggerLaunchCallback {
        void onLaunch(Activity activity, String resource);
    }

    private final FDConfigs mConfigs;
    private final ActivityMgr mActivityMgr;
    private ScreenshotObserver mObserver;

    public TriggerMgr(FDConfigs configs, ActivityMgr activityMgr) {
        mConfigs = configs;
        mActivityMgr = activityMgr;
    }

    public void start() {
        if (mObserver == null) {
            mObserver = new ScreenshotObserver(this);
            mObserver.startWatching();
        }
    }

    public void stop() {
        if (mObserver != null) {
            mObserver.stopWatching();
            mObserver = null;
        }
    }

    public void onScreenshot(final String path) {
        final Activity top = mActivityMgr.getTopActivity();
        final ITriggerLaunchCallback callback = mConfigs.getTriggerLaunchCallback();
        if (top == null || callback == null || mConfigs.isActivityIgnored(top.getClass().getName())) {
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onLaunch(top, path);
            }
        });
    }
}

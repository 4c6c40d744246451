/*
 * Starts LiveCenter with biz code and type taken from launcher parameters, then initialises the
 * video service if one is registered.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherParam;

import java.util.HashMap;

public class InitLiveTask extends TaggedTask {
    public InitLiveTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        // "ALIB2B" and "wl_cbu" are used only when the launcher parameters have no value for those
        // keys.
        LiveCenter.init(LauncherParam.getParam("live_center_biz_code", "ALIB2B"),LauncherParam.getParam("live_center_biz_type", "wl_cbu"));
        IVideo service = ApplicationBundleContext.getInstance().getService(IVideo.class);
        // When no IVideo service is registered, video init is skipped and no error is raised.
        if (service != null) {
            service.init();
        }
    }
}

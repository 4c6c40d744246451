package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.launcher.biz.config.DLogInitConfig;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

/**
 * Startup task that starts DLog with the app's log configuration.
 */
public class InitDLogTask extends TaggedTask {
    public InitDLogTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        DLog.init(new DLogInitConfig(application));
    }
}

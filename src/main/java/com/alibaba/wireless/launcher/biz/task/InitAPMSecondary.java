/*
 * Launcher task that runs the second part of APM setup through TBAPMAdapterLauncherPart2, handing
 * it the launcher's application and extras, unless AppUtil.disableAPM reports true, in which case
 * run does nothing.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.monitor.adapter.TBAPMAdapterLauncherPart2;

import java.util.HashMap;

public class InitAPMSecondary extends TaggedTask {
    public InitAPMSecondary(String id) {
        super(id);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extras) {
        if(!AppUtil.disableAPM()){
            new TBAPMAdapterLauncherPart2().init(application,extras);
        }

    }
}

package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.mro.init.home.AlisdkInitTask;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;

/**
 * Startup task that builds the service config (environment, app keys, login info for the network
 * layer) and starts ServiceManager with it, through AlisdkInitTask.
 */
public class InitAlisdkTask extends TaggedTask {
    public InitAlisdkTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        new AlisdkInitTask().execute(LauncherRuntime.sProcessName);
    }
}

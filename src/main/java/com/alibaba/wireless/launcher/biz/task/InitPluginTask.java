/*
 * Startup task whose run only calls PluginInit.init(), ignoring the application and params it
 * receives, and keeps no state.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.plugin.PluginInit;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitPluginTask extends TaggedTask {
    public InitPluginTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        PluginInit.init();
    }
}

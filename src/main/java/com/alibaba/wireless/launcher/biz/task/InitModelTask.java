/*
 * Registers a NetPlugin with PluginMgr and then runs ModelImplInit.setup with the application, in
 * that order.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.container.cache.NetPlugin;
import com.alibaba.wireless.model.impl.ModelImplInit;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitModelTask extends TaggedTask {
    public InitModelTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        PluginMgr.getInstance().registPlugin(new NetPlugin());
        ModelImplInit.setup(application);
    }
}

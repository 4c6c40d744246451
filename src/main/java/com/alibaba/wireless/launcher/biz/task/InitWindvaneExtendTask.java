/*
 * One-time startup task that runs the WindVane app manager's extended init and then registers
 * DevelopTool as the "WVDevelopTool" plugin.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.launcher.biz.config.DevelopTool;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

public class InitWindvaneExtendTask extends OneTimeTask {
    public InitWindvaneExtendTask(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        AliWvAppMgr.getInstance().initExtend();
        WVPluginManager.registerPlugin("WVDevelopTool", DevelopTool.class);
    }
}

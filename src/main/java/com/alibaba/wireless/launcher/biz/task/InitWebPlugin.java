/*
 * Startup task that registers AliPerformanceHandler with the WindVane plugin manager under the
 * name "AliWebPerformance", the name that page scripts use to reach this bridge handler.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.windvane.jsapi.AliPerformanceHandler;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitWebPlugin extends TaggedTask {
    public InitWebPlugin(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        WVPluginManager.registerPlugin("AliWebPerformance", AliPerformanceHandler.class);
    }
}

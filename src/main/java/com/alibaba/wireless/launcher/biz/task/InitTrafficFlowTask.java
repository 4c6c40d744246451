/*
 * Launcher task whose single step is TrafficFlowInit.init; neither the application nor the params
 * map is used.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.trafficflow.TrafficFlowInit;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitTrafficFlowTask extends TaggedTask {
    public InitTrafficFlowTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        TrafficFlowInit.init();
    }
}

/*
 * Launcher task that only calls InteractiveManager.getInstance() and drops the result, so its
 * effect is whatever getting that instance does.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitInteractiveTask extends TaggedTask {
    public InitInteractiveTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        InteractiveManager.getInstance();
    }
}

/*
 * Launcher task that only calls MiniAppInitTask.init() and does not use its arguments.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.container.miniapp.MiniAppInitTask;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitMiniAppTask extends TaggedTask {
    public InitMiniAppTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        MiniAppInitTask.init();
    }
}

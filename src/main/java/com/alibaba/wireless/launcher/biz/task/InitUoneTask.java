/*
 * Launcher task that only calls UoneInit.init; the application and params arguments are unused.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.uone.UoneInit;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitUoneTask extends TaggedTask {
    public InitUoneTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        UoneInit.init();
    }
}

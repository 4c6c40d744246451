/*
 * Launcher task whose run only calls HomeManager.init(); it ignores the application and the
 * parameters it is given.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.home.HomeManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitHomeTask extends TaggedTask {
    public InitHomeTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        HomeManager.init();
    }
}

/*
 * Launcher task that passes the application to PreStartup.startup and does nothing else; params is
 * ignored.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.TaggedTask;
import com.uc.sandboxExport.PreStartup;

import java.util.HashMap;

public class InitUCPreTask extends TaggedTask {
    public InitUCPreTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        PreStartup.startup(application);
    }
}

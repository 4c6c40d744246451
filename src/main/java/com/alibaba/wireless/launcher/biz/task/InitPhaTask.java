/*
 * One-time startup task (an OneTimeTask rather than a TaggedTask) whose run only calls
 * PhaInitializer.init(), ignoring the application and params.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.windvane.pha.PhaInitializer;
import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

public class InitPhaTask extends OneTimeTask {
    public InitPhaTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        PhaInitializer.init();
    }
}

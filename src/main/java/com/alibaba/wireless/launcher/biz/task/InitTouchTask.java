/*
 * One-time launcher task that only calls RehoboamInit.init; the application and params arguments
 * are unused.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.rehoboam.RehoboamInit;
import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

public class InitTouchTask extends OneTimeTask {
    public InitTouchTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        RehoboamInit.init();
    }
}

/*
 * Launcher task whose only work is initialising the search configuration through
 * MroSearchConfig.init; the application and params arguments are unused.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.mro.search.init.MroSearchConfig;
import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

public class InitSearchTask extends OneTimeTask {
    public InitSearchTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        MroSearchConfig.init();
    }
}

package com.alibaba.mro.init.home;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitAPMSecondary;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitAPMSecondary: runs the same start-up work.
 */
public class AppMonitorInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitAPMSecondary("InitAPMSecondary").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "appmonitor";
    }
}

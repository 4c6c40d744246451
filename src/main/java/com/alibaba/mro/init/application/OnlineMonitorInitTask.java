package com.alibaba.mro.init.application;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitAPMTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitAPMTask: runs the same start-up work.
 */
public class OnlineMonitorInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitAPMTask("InitAPMTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "onlinemonitor";
    }
}

package com.alibaba.mro.init.home;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitTLogTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitTLogTask: runs the same start-up work.
 */
public class LogInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitTLogTask("InitTLogTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "log";
    }
}

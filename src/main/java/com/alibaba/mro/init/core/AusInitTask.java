package com.alibaba.mro.init.core;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitAusTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitAusTask: runs the same start-up work.
 */
public class AusInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitAusTask("InitAusTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "aus";
    }
}

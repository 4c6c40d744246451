package com.alibaba.mro.init.core;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitAccsTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitAccsTask: runs the same start-up work.
 */
public class AccsInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitAccsTask("InitAccsTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "accs";
    }
}

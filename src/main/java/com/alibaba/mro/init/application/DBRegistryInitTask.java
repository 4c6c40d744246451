package com.alibaba.mro.init.application;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitDBRegistryTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitDBRegistryTask: runs the same start-up work.
 */
public class DBRegistryInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitDBRegistryTask("InitDBRegistryTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "dbregistry";
    }
}

package com.alibaba.mro.init.core;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitCommonUiTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitCommonUiTask: runs the same start-up work.
 */
public class CommonUiInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitCommonUiTask("InitCommonUiTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "commonui";
    }
}

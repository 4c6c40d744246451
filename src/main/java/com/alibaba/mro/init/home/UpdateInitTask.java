package com.alibaba.mro.init.home;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitUpdateTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitUpdateTask: runs the same start-up work.
 */
public class UpdateInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitUpdateTask("InitUpdateTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "update";
    }
}

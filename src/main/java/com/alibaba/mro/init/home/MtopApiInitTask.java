package com.alibaba.mro.init.home;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitMtopApiTask: runs the same start-up work.
 */
public class MtopApiInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitMtopApiTask("InitMtopApiTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "mtopapi";
    }
}

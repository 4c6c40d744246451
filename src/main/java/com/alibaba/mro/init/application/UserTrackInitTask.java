package com.alibaba.mro.init.application;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitUserTrackTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitUserTrackTask: runs the same start-up work.
 */
public class UserTrackInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitUserTrackTask("InitUserTrackTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "usertrack";
    }
}

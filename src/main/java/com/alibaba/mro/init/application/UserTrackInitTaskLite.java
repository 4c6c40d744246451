package com.alibaba.mro.init.application;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitUserTrackLiteTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitUserTrackLiteTask: runs the same start-up work.
 */
public class UserTrackInitTaskLite extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitUserTrackLiteTask("InitUserTrackLiteTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "usertrack_lite";
    }
}

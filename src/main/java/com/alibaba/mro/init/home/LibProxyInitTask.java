package com.alibaba.mro.init.home;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitLibProxyTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitLibProxyTask: runs the same start-up work.
 */
public class LibProxyInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitLibProxyTask("InitLibProxyTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "libproxy";
    }
}

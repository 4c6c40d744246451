package com.alibaba.mro.init.home;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitHttpDnsTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitHttpDnsTask: runs the same start-up work.
 */
public class HttpDnsInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitHttpDnsTask("InitHttpDnsTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "httpdns";
    }
}

package com.alibaba.mro.init.core;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitAliMemberTask;
import com.alibaba.wireless.util.AppUtil;

/**
 * The init flow's form of the launcher's InitAliMemberTask: runs the same start-up work.
 */
public class AliMemberInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        new InitAliMemberTask("InitAliMemberTask").run(AppUtil.getApplication(), null);
    }

    @Override
    public String getTaskName() {
        return "alimember";
    }
}

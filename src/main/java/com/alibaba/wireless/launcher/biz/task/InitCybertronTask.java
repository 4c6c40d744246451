package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.cybertron.CybertronConfig;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

/**
 * Startup task that sets up the Cybertron page container: its DinamicX engine, monitor and
 * components.
 */
public class InitCybertronTask extends TaggedTask {
    public InitCybertronTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        CybertronConfig.init(application);
    }
}

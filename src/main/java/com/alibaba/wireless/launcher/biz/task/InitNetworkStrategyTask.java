/*
 * Startup task that initializes the network strategy center with the application context; it does
 * nothing else and keeps no state.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import anet.channel.strategy.StrategyCenter;

import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitNetworkStrategyTask extends TaggedTask {
    public InitNetworkStrategyTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        StrategyCenter.getInstance().initialize(application);
    }
}

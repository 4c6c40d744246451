/*
 * Launcher task that initialises the networking SessionCenter with the application context; it
 * does nothing else and ignores the params map.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import anet.channel.SessionCenter;

import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitSessionTask extends TaggedTask {
    public InitSessionTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        SessionCenter.init(application);
    }
}

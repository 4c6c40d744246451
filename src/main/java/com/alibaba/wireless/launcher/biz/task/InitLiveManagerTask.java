/*
 * Launcher task whose run only calls LiveManager.init(), ignoring both of its arguments.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.live.LiveManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitLiveManagerTask extends TaggedTask {
    public InitLiveManagerTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        LiveManager.init();
    }
}

/*
 * Startup task whose run only calls PickManager.init(); it ignores the application and params
 * arguments and keeps no state.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.pick.PickManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitPickTask extends TaggedTask {

    public InitPickTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        PickManager.init();
    }
}

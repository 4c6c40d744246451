/*
 * Launcher task whose only work is calling ToastUtil.initToastCompat; the application and params
 * arguments are unused.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitToastHookTask extends TaggedTask {
    public InitToastHookTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        ToastUtil.initToastCompat();
    }
}

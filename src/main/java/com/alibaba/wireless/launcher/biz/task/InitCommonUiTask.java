package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

/**
 * Startup task for the shared UI pieces: the toast compatibility layer.
 */
public class InitCommonUiTask extends TaggedTask {
    public InitCommonUiTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        ToastUtil.initToastCompat();
    }
}

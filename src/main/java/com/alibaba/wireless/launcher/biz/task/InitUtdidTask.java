/*
 * Startup task that calls UTDevice.getUtdid once during launch and discards the returned value.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.TaggedTask;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class InitUtdidTask extends TaggedTask {
    public InitUtdidTask(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        UTDevice.getUtdid(sApplication);
    }
}

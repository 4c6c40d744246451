/*
 * Launcher task whose run asks the AVFSAdapterManager singleton to ensure it is initialized with
 * the launcher's application; the extras map is unused.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.alivfsadapter.AVFSAdapterManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitAVFSTask extends TaggedTask {
    public InitAVFSTask(String id) {
        super(id);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extras) {
        AVFSAdapterManager.getInstance().ensureInitialized(application);
    }
}

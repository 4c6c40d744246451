/*
 * Startup task that passes the device ID lookup to AliThreadPool.runNow, so DeviceIDManager is
 * called from the pool instead of directly inside run.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitDeviceIdTask extends TaggedTask {

    public InitDeviceIdTask(String tag) {
        super(tag);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> extras) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The returned ID is discarded; the call is made only for what getDeviceID does
                // internally.
                DeviceIDManager.getInstance().getDeviceID(application);
            }
        });
    }
}

/*
 * Startup task that gathers device identifiers and initializes Valve in the Product A/B test
 * environment, using the debug flag from Global.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.valve.Valve;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class InitValveTask extends TaggedTask {
    public InitValveTask(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        Map<String,Object> valveInitParams = new HashMap<String, Object>();
        String deviceId = DeviceIDManager.getInstance().getDeviceID(sApplication);
        // The deviceId key is left out entirely when the ID is null or empty. The utdid key below
        // is always put, whatever getUtdid returns.
        if(!TextUtils.isEmpty(deviceId)) {
            valveInitParams.put("deviceId", deviceId);
        }
        valveInitParams.put("utdid", UTDevice.getUtdid(sApplication));
        // Passes AppUtil.getApplication() rather than the sApplication argument received by run.
        Valve.init(AppUtil.getApplication(), Global.isDebug(), UTABEnvironment.Product,valveInitParams);
    }
}

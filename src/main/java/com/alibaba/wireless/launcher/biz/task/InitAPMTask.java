/*
 * Launcher task that configures APM monitoring at startup. It gives the APM Global a handler,
 * builds a map of app identity values and keys, and passes the device id to AliAPMLauncher. Unless
 * APM is disabled, it then starts TBAPMInitiator and ApmRestLauncher with that map, and finally
 * sets the APM Logger's debug flag from the app's debug state.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.motu.tbrest.ApmRestLauncher;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.monitor.adapter.TBAPMInitiator;
import com.taobao.monitor.impl.AliAPMLauncher;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.logger.Logger;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class InitAPMTask extends TaggedTask {

    public InitAPMTask(String id) {
        super(id);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> extras) {
        // Installed first, before either initiator below runs; Handler_.getInstance is called with
        // false.
        Global.instance().setHandler(Handler_.getInstance(false));


        // Both initiators receive this one map; the incoming extras are not passed on to them.
        HashMap<String, Object> apmParams = new HashMap<String, Object>();
        apmParams.put("isDebuggable", 3);
        apmParams.put("process", LauncherRuntime.PROCESS_MAIN);
        apmParams.put("ttid", AppUtil.getTTID());
        apmParams.put("appVersion", AppUtil.getVersionName());
        // The device id goes to AliAPMLauncher directly rather than into the map, and this happens
        // even when APM is disabled.
        AliAPMLauncher.updateDeviceId(UTDevice.getUtdid(application));
        apmParams.put("onlineAppKey", GlobalConfig.getAppKeyOnline());
        apmParams.put("preAppKey", GlobalConfig.getAppKeyPre());
        apmParams.put("channel", AppUtils.getChannelCode(application));
        apmParams.put("isUserTracklogEnable",false);

        if(!AppUtil.disableAPM()){
            new TBAPMInitiator().init(application,apmParams);
            new ApmRestLauncher().init(application, apmParams);
        }


        // Runs whether or not APM was started, so the Logger debug flag always follows
        // Global.isDebug.
        if (com.alibaba.wireless.core.util.Global.isDebug()) {
            Logger.setDebug(true);
        } else {
            Logger.setDebug(false);
        }
    }
}

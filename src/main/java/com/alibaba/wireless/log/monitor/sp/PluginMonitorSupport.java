/*
 * Reports a plugin error by filling a PluginMonitorRequest with the caller's values plus device
 * facts, then sending it through the NetService on a background thread.
 */
package com.alibaba.wireless.log.monitor.sp;

import android.os.Build;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.log.monitor.PluginMonitor;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

public class PluginMonitorSupport implements PluginMonitor{

    @Override
    public synchronized void trace(String appVer, String errorJson, String netType, String dependencies) {
        // The lock covers only building the request. The network call runs later on the thread
        // pool, so trace returns before the report is sent.
        PluginMonitorRequest paramsRequest = new PluginMonitorRequest();
        paramsRequest.setAppVer(appVer);
        paramsRequest.setDependencies(dependencies);
        String token = DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication());
        paramsRequest.setDeviceId(token);
        paramsRequest.setManufacturer(Build.MANUFACTURER);
        paramsRequest.setModels(Build.MODEL);
        paramsRequest.setNetType(netType);
        // Build.VERSION.SDK is the API level as a string, e.g. "23".
        paramsRequest.setOsVer(Build.VERSION.SDK);
        paramsRequest.setErrorJson(errorJson);

        // Request and service are captured as finals so the Runnable can use them; the service is
        // looked up on the calling thread.
        final NetRequest netRequest = new NetRequest(paramsRequest, PluginMonitorResponse.class);
        final NetService netService = ServiceManager.get(NetService.class);
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                netService.syncConnect(netRequest);
            }
        });
    }
}

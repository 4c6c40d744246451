// Stand-in for the message SDK's per-account providers (com.taobao.message.UserConfigManger): the
// link monitor here writes error reports to the log.
package com.taobao.message;

import android.util.Log;

import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserConfigManger {
    private static final Map<String, UserConfigManger> sInstances = new ConcurrentHashMap<>();

    private final LinkMonitorProvider mLinkMonitorProvider = new LinkMonitorProvider();

    public static UserConfigManger getInstance(String identifier) {
        String key = identifier == null ? "" : identifier;
        UserConfigManger instance = sInstances.get(key);
        if (instance == null) {
            instance = new UserConfigManger();
            sInstances.put(key, instance);
        }
        return instance;
    }

    public LinkMonitorProvider getLinkMonitorProvider() {
        return mLinkMonitorProvider;
    }

    public static class LinkMonitorProvider {
        public void monitorError(MonitorErrorInfo info, String bizType) {
            Log.w("LinkMonitor", bizType + " " + info);
        }
    }
}

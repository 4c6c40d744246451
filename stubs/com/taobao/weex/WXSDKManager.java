// Stand-in for the Weex SDK (com.taobao.weex): the live page instances by id, and the adapters the
// engine uses.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXResponse;

import java.util.HashMap;
import java.util.Map;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();

    private final Map<String, WXSDKInstance> mInstances = new HashMap<>();

    /** There is no http stack for pages here: every request ends as a network error. */
    private final IWXHttpAdapter mHttpAdapter = (request, listener) -> {
        if (listener != null) {
            listener.onHttpStart();
            WXResponse response = new WXResponse();
            response.statusCode = "-1";
            response.errorCode = "-1";
            response.errorMsg = "network error";
            listener.onHttpFinish(response);
        }
    };

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    synchronized void register(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    synchronized void unregister(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }

    public synchronized WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
        WXSDKInstance instance = getSDKInstance(instanceId);
        if (instance != null) {
            instance.fireEvent(ref, type, params);
        }
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        return mHttpAdapter;
    }

    public WXBridgeManager getWXBridgeManager() {
        return WXBridgeManager.getInstance();
    }
}

// Stand-in for the message open API's call registry (com.taobao.message.message_open_api.core.CallManager), which no
// registry serves: keeps the Call class registered under each exposed name and version. No open-API
// container looks calls up here.
package com.taobao.message.message_open_api.core;

import java.util.HashMap;
import java.util.Map;

public class CallManager {
    private static final CallManager sInstance = new CallManager();

    private final Map<String, Class<?>> mCalls = new HashMap<>();

    public static CallManager getInstance() {
        return sInstance;
    }

    public synchronized void register(String name, int version, Class<?> callClass) {
        mCalls.put(name + "#" + version, callClass);
    }
}

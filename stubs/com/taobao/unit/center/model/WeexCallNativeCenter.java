// Stand-in for the unit center's Weex-to-native hub (com.taobao.unit.center.model.WeexCallNativeCenter):
// what a Weex card sends to native (callNative) goes to every registered listener. No Weex engine
// runs here, so only a caller of callNative sends anything.
package com.taobao.unit.center.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeexCallNativeCenter {
    private static final List<WeexListener> sListeners = new CopyOnWriteArrayList<>();

    public static void registerListener(WeexListener listener) {
        sListeners.add(listener);
    }

    public static void unRegisterListener(WeexListener listener) {
        sListeners.remove(listener);
    }

    public static void callNative(JSONObject data) {
        for (WeexListener listener : sListeners) {
            listener.onEvent(data);
        }
    }
}

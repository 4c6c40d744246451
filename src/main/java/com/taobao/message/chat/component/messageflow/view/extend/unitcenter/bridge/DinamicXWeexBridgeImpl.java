/*
 * Forwards card lifecycle and click events to the script side and routes each reply back to the
 * callback that started it. Every event goes through callJS, which builds a JSON payload with a
 * unique key and bubbles it up from the owning component. It then posts a ten-second timeout and
 * stores the callback and timeout under that key. Replies arrive through onEvent because the
 * constructor registers this object with WeexCallNativeCenter. On the UI handler, onEvent matches
 * the key, cancels the timeout and calls the callback. onDestroyed cancels the pending timeouts
 * and unregisters this object.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.unit.center.model.WeexCallNativeCenter;
import com.taobao.unit.center.model.WeexCallback;
import com.taobao.unit.center.model.WeexListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DinamicXWeexBridgeImpl implements IDinamicXWeexBridge, WeexListener {
    private static final String TAG = "DinamicXWeexBridgeImpl";
    private AbsComponent component;
    /**
     * Static, so the timestamps are shared by every bridge instance; each event type keeps the
     * time of its last call.
     */
    private static volatile HashMap<String, Long> lastEventTimeMap = new HashMap<>(8);
    /**
     * Pending calls keyed by uniqueKey. An entry leaves on a reply without keepAlive true, on its
     * timeout, or on destroy.
     */
    private Map<String, CallInfo> callbackHolderMap = new ConcurrentHashMap<>();

    public DinamicXWeexBridgeImpl(AbsComponent component) {
        this.component = component;
        // This registration is what routes replies to onEvent; onDestroyed must undo it.
        WeexCallNativeCenter.registerListener(this);
    }

    @Override
    public void onCreate(JSONObject params, JSONObject data, String bizId, WeexCallback weexCallback) {
        callJS("on_create_event", params, data, bizId, weexCallback);
    }

    @Override
    public void onAppear(JSONObject params, JSONObject data, String bizId, WeexCallback weexCallback) {
        callJS("on_appear_event", params, data, bizId, weexCallback);
    }

    @Override
    public void onDisAppear(JSONObject params, JSONObject data, String bizId, WeexCallback weexCallback) {
        callJS("on_disappear_event", params, data, bizId, weexCallback);
    }

    @Override
    public void onClick(JSONObject params, JSONObject data, String bizId, WeexCallback weexCallback) {
        callJS("on_click_event", params, data, bizId, weexCallback);
    }

    @Override
    public void onLongClick(JSONObject params, JSONObject data, String bizId, WeexCallback weexCallback) {
        callJS("on_long_click_event", params, data, bizId, weexCallback);
    }

    @Override
    public void onDestroyed() {
        // Pending callbacks are dropped without being told; only the timeouts posted by this
        // bridge are removed from the shared UI handler.
        if (callbackHolderMap != null) {
            for (CallInfo callInfo : callbackHolderMap.values()) {
                UIHandler.removeCallbacks(callInfo.runnable);
            }
            callbackHolderMap.clear();
        }
        WeexCallNativeCenter.unRegisterListener(this);
    }

    /**
     * The payload carries the time of the previous call of the same type. For example, clicks at
     * 1000 and 1500 ms give the second eventPreviousTS 1000, and a type's first call gives 0.
     */
    private void callJS(String eventType, JSONObject params, JSONObject data, String bizId, WeexCallback weexCallback) {
        final String uniqueKey = bizId + "_" + eventType + "_" + System.currentTimeMillis();
        long currentEventTS = System.currentTimeMillis();
        Long mLongEventTime = lastEventTimeMap.get(eventType);
        long longEventTime = mLongEventTime != null ? mLongEventTime.longValue() : 0L;
        final JSONObject objectNative = new JSONObject();
        objectNative.put("eventType", eventType);
        objectNative.put("eventCurrentTS", currentEventTS);
        objectNative.put("eventPreviousTS", longEventTime);
        objectNative.put("params", params);
        objectNative.put("data", data);
        objectNative.put("uniqueKey", uniqueKey);
        objectNative.put("jsSDKVersion", "11");
        // This runs after the previous value was read, so the next call of this type sees the
        // current timestamp.
        lastEventTimeMap.put(eventType, currentEventTS);
        if (Env.isDebug() && MessageLog.isDebug()) {
            MessageLog.d(TAG, "callJS:\n" + JSONObject.toJSONString(objectNative));
        }

        String bizKey = getBizKey(data);
        // The event name ends with the card's template name, for example
        // "dinamicx_card_call_weex_event_chat" for template "chat". When data or its template is
        // missing, the suffix is empty.
        BubbleEvent<JSONObject> event = new BubbleEvent<>("dinamicx_card_call_weex_event_" + bizKey);
        event.object = objectNative;
        component.dispatch(event);

        // Fires only if no reply removed the key first. It hands the callback the original request
        // payload with a false result and the third flag set to true, unlike the false passed for
        // a real reply.
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!callbackHolderMap.containsKey(uniqueKey)) {
                    return;
                }
                CallInfo callInfo = callbackHolderMap.get(uniqueKey);
                callbackHolderMap.remove(uniqueKey);
                callInfo.callback.onData(objectNative, false, true);
                MessageLog.e(TAG, "callJSFail:\n" + JSONObject.toJSONString(objectNative));
            }
        };

        UIHandler.postDelayed(timeoutRunnable, 10 * 1000);
        // The timeout is posted to the UI handler before this put, and it runs only ten seconds
        // later, so the entry is in place when the check runs.
        callbackHolderMap.put(uniqueKey, new CallInfo(weexCallback, timeoutRunnable));
    }

    @Override
    public void onEvent(final JSONObject data) {
        if (data == null)
            return;

        MessageLog.d(TAG, "onEvent:\n" + JSONObject.toJSONString(data));

        // The lookup and the callback run on the UI handler, the same thread as the timeout
        // runnable.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                String uniqueKey = data.getString("uniqueKey");
                if (TextUtils.isEmpty(uniqueKey))
                    return;

                CallInfo callInfo = callbackHolderMap.get(uniqueKey);
                if (callInfo == null)
                    return;

                boolean callNativeResult = false;
                // A missing isEventHandled is treated as not handled.
                if (data.getBoolean("isEventHandled") != null) {
                    callNativeResult = data.getBoolean("isEventHandled");
                }

                // keepAlive true keeps the entry so later replies with the same key still reach
                // the callback. The timeout is cancelled anyway, so such an entry stays until
                // another reply without keepAlive true, or until destroy.
                Object keepAliveObj = data.getBoolean("keepAlive");
                if (keepAliveObj != null) {
                    if (!data.getBoolean("keepAlive")) {
                        callbackHolderMap.remove(uniqueKey);
                    }
                } else {
                    callbackHolderMap.remove(uniqueKey);
                }
                UIHandler.removeCallbacks(callInfo.runnable);
                callInfo.callback.onData(data, callNativeResult, false);
            }
        });
    }

    static class CallInfo {
        WeexCallback callback;
        Runnable runnable;

        CallInfo(WeexCallback callback, Runnable runnable) {
            this.callback = callback;
            this.runnable = runnable;
        }
    }

    /**
     * Returns an empty string when data or its "template" object is absent; otherwise returns the
     * template's name.
     */
    private String getBizKey(JSONObject data) {
        if (data == null) {
            return "";
        }
        JSONObject templateInfo = data.getJSONObject("template");
        if (templateInfo == null) {
            return "";
        }
        return templateInfo.getString("name");
    }
}

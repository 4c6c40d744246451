/*
 * Delivers named events between plugin instances in the process through LocalBroadcastManager on
 * one fixed action, with no app-key separation and no sticky events. addListener lazily registers
 * a single ContainerBroadcastReceiver and stores keep-alive callbacks per event name. fireEvent
 * broadcasts the event name and JSON payload. The receiver of each registered instance then looks
 * up its own callbacks for that name and notifies each one with the payload tagged scope "global".
 * removeListener unregisters the receiver once no names remain.
 */
package com.alibaba.wireless.plugin.bridge.weex.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 容器级别自定义事件插件（页面A向页面B发送事件广播，可以跨不同的页面传递）
 *
 */
public class GlobalEventApi extends ApiPlugin {
    public static final String CLASS_NAME = "GlobalEventCenter";

    public static final String EVENT_KEY = "eventName";
    public static final String EVENT_DATA = "info";
    /**
     * Used whole as the broadcast action rather than as a prefix, so every instance registers for
     * and sends on the same action.
     */
    public static final String BROADCAST_ACTION_PREFIX = "com.alibaba.wireless.rap.broadcast.action_global";
    public static final String BROADCAST_ACTION_KEY = "com.alibaba.wireless.rap.broadcast.key";
    public static final String BROADCAST_ACTION_VALUE = "com.alibaba.wireless.rap.broadcast.value";

    private final String mTAG = "GlobalEventApi";
    //页面回调函数Map,同一页面可能订阅多个事件
    private Map<String, List<CallbackContext>> broadCastCallbackContextMap = new HashMap<>();
    
    /**
     * Created and registered by the first addListener after construction or unregistration, and
     * reset to null whenever it is unregistered.
     */
    protected ContainerBroadcastReceiver containerBroadcastReceiver = null;

    public GlobalEventApi() {

    }

    /**
     * Appends the callback to the list for params.eventName and marks it keep-alive, so it can
     * receive every later notify. Any exception ends in a RAP_FAILURE result.
     */
    @RapPluginAnno(
            runOnUIThread = true
    )
    public void addListener(String params, CallbackContext callback) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String key = jsonObject.getString(EVENT_KEY);

            if (containerBroadcastReceiver == null) {
                synchronized (this) {
                    if (containerBroadcastReceiver == null) {
                        containerBroadcastReceiver = new ContainerBroadcastReceiver();
                    }
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(
                            containerBroadcastReceiver, new IntentFilter(BROADCAST_ACTION_PREFIX));
                }
            }

            // A missing list is created here; for an existing list the put stores the same list
            // again.
            List<CallbackContext> callbacks = this.broadCastCallbackContextMap.get(key);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
            }
            callbacks.add(callback);
            broadCastCallbackContextMap.put(key, callbacks);

            callback.setKeepAlive(true);
            BridgeResultUtils.sendSuccessResult(callback);
        } catch (Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callback);
        }
    }

    /**
     * Empty params drops every name; otherwise only the given name and all its callbacks are
     * removed. Success is reported even if the name was absent.
     */
    @RapPluginAnno(
            runOnUIThread = true
    )
    public void removeListener(String params, CallbackContext callback) {
        if (TextUtils.isEmpty(params)) {
            broadCastCallbackContextMap.clear();
        } else {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String key = jsonObject.getString(EVENT_KEY);
            broadCastCallbackContextMap.remove(key);
        }

        // Unregistering only when the map is empty keeps delivery going for names that are still
        // subscribed.
        if (broadCastCallbackContextMap.isEmpty() && containerBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(containerBroadcastReceiver);
            containerBroadcastReceiver = null;
        }
        BridgeResultUtils.sendSuccessResult(callback);
    }

    /**
     * Not forced onto the UI thread, since it only builds and sends an intent. Success means the
     * broadcast was sent, not that any listener received it.
     */
    @RapPluginAnno(
            runOnUIThread = false
    )
    public void fireEvent(String params, CallbackContext callback) {
        // Counts characters of the JSON text (1024 × 1024) before parsing.
        if (params.length() >= 1048576) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "param is larger than 1 MB", callback);
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(params);
        String key = jsonObject.getString(EVENT_KEY);
        
        try {
            Intent intent = new Intent(BROADCAST_ACTION_PREFIX);
            intent.putExtra(BROADCAST_ACTION_KEY, key);
            intent.putExtra(BROADCAST_ACTION_VALUE, jsonObject.toJSONString());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            
            BridgeResultUtils.sendSuccessResult(callback);
        } catch (Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callback);
        }
    }

    /**
     * Unregisters the receiver if one is held, and logs a failure instead of throwing. The
     * listener map keeps its contents.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (containerBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(containerBroadcastReceiver);
                containerBroadcastReceiver = null;
            }
        } catch (Exception e) {
            Log.e(mPageContext.getPluginId(), "Unregister receiver failed:", e);
        }
    }

    /**
     * Runs for every broadcast on the shared action and reads the callbacks map of the instance
     * that owns it.
     */
    protected class ContainerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (TextUtils.equals(BROADCAST_ACTION_PREFIX, intent.getAction())) {
                    if (intent.getExtras() == null) {
                        return;
                    }

                    String eventKey = intent.getExtras().getString(BROADCAST_ACTION_KEY);
                    // An empty key ends processing only when this instance has no listeners;
                    // otherwise the lookup below still runs.
                    if (TextUtils.isEmpty(eventKey)) {
                        if (broadCastCallbackContextMap.isEmpty()) {
                            return;
                        }
                    }

                    // Instances without callbacks for this name ignore the event.
                    List<CallbackContext> callbackContexts = broadCastCallbackContextMap.get(eventKey);
                    if (callbackContexts != null) {
                        JSONObject data = JSONObject.parseObject(intent.getStringExtra(BROADCAST_ACTION_VALUE));
                        // Example: payload {"eventName":"refresh"} reaches listeners as that
                        // object plus scope "global" and name "refresh".
                        data.put("scope", "global");
                        data.put("name", eventKey);
                        for (CallbackContext callbackContext : callbackContexts) {
                            BridgeResultUtils.sendNotifyResult(data, callbackContext);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(mPageContext.getPluginId(), "onReceive broadcast encountered exception:", e);
            }
        }
    }
}

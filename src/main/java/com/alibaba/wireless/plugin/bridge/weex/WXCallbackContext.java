/*
 * Delivers the outcome of a bridged plugin call to Weex JavaScript by calling
 * WXBridgeManager.callback with the instance id and the callback id for success, failure or
 * notification. Any of the three paths is skipped with a warning when its callback id is empty,
 * and all of them log under the plugin id.
 */
package com.alibaba.wireless.plugin.bridge.weex;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.taobao.weex.bridge.WXBridgeManager;

public class WXCallbackContext extends CallbackContext {

    private static final String sTAG = "WXCallbackContext";
    private String mInstanceId;
    /**
     * Callback ids supplied by the script; any of them may be empty, which disables only that
     * path.
     */
    private String successCallback;
    private String failCallback;
    private String notifyCallback;
    private String mPluginId;

    public WXCallbackContext(String instanceId, String pluginId, String successCB, String failCB, String notifyCB) {
        mInstanceId = instanceId;
        successCallback = successCB;
        failCallback = failCB;
        notifyCallback = notifyCB;
        mPluginId = pluginId;
    }

    @Override
    public void success(BridgeResult data) {

        if (!TextUtils.isEmpty(successCallback)) {
            // keepAlive is inherited from CallbackContext, so a caller can keep the success
            // callback registered for later replies.
            WXBridgeManager.getInstance().callback(mInstanceId, successCallback, data.getResult(), keepAlive);
            StringBuilder sb = new StringBuilder(128);
            sb.append("weex api 调用成功");
            // getResult() is called again for the log line, so it must not return null here.
            Log.d(mPluginId, sb.toString() + " data:" + data.getResult().toString());
        } else {
            Log.w(mPluginId, "weex successCallback is empty");
        }
    }

    @Override
    public void fail(BridgeResult data) {
        if (!TextUtils.isEmpty(failCallback)) {
            // Failure always releases the callback: false is passed whatever the inherited
            // keepAlive flag says.
            WXBridgeManager.getInstance().callback(mInstanceId, failCallback, data.getResult(), false);
            StringBuilder sb = new StringBuilder(128);
            sb.append("weex api 调用失败").append(" result:").append(data.getResult().toString());
            Log.d(mPluginId, sb.toString());
        } else {
            Log.w(mPluginId, "weex failCallback is empty");
        }
    }

    @Override
    public void notify(BridgeResult data) {
        if (!TextUtils.isEmpty(notifyCallback)) {
            // Notifications pass true so the same callback can fire many times, and they send
            // getOrigalResult() rather than getResult(), though the log line below still prints
            // getResult().
            WXBridgeManager.getInstance().callback(mInstanceId, notifyCallback, data.getOrigalResult(), true);
            StringBuilder sb = new StringBuilder(128);
            sb.append("weex api 通知");
            Log.d(mPluginId, sb.toString() + " data:" + data.getResult().toString());
        } else {
            Log.w(mPluginId, "weex notifyCallback is empty");
        }
    }
}

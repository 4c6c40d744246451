/*
 * Lets Weex JavaScript call WindVane JS-bridge plugins and get back their results and events.
 * call() creates one AliWebView and one plugin entry manager per module, the first time they are
 * needed. It adds the Weex instance id, bundle URL and UI context to the request's "data" object,
 * then dispatches through WVJsBridge with callbacks tied to that instance and callback id. Two
 * helpers live as long as the module: a local-broadcast receiver passes activity results to the
 * entry manager, and an event listener turns WindVane JS fire events into global Weex events. The
 * constructor registers both helpers; destroy() unregisters them and tears down the web view and
 * entry manager.
 */
package com.alibaba.wireless.weex.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

public class AliWXWindVaneModule extends WXModule implements Destroyable {
    private static final String TAG = "WXWindVaneModule";
    /**
     * Built with the module so the constructor can register it before any call(); its entry
     * manager is attached later.
     */
    private ActivityResultReceive mActivityResultReceive = new ActivityResultReceive();
    private WXWVEventListener mEventListener = new WXWVEventListener();
    /**
     * Created together with mEntryManager on the first usable call(); a null mEntryManager means
     * neither exists yet.
     */
    private AliWebView mIWVWebView;
    private WVPluginEntryManager mEntryManager;

    /**
     * Both registrations stay active until destroy() removes them.
     */
    public AliWXWindVaneModule() {
        WVEventService.getInstance().addEventListener(mEventListener);
        LocalBroadcastManager.getInstance(WXEnvironment.getApplication()).registerReceiver(mActivityResultReceive, new IntentFilter(ActivityResultReceive.ACTION_ACTIVITY_RESULT));
    }

    @WXModuleAnno
    public void call(final String json, final String callbackId) {
        // Setup runs on every call, even one that then returns early.
        WVAPI.setup();

        // Without an instance context or with empty JSON, no callback is ever invoked.
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null || TextUtils.isEmpty(json)) {
            return;
        }
        // Lazy creation; handing the manager to the receiver means activity results broadcast
        // after the first call reach the plugins.
        if (mEntryManager == null) {
            mIWVWebView = new AliWebView(mWXSDKInstance.getContext());
            mEntryManager = new WVPluginEntryManager(mWXSDKInstance.getContext(), mIWVWebView);
            mActivityResultReceive.setWVPluginEntryManager(mEntryManager);
        }
        if (null != mEventListener) {
            // Refreshed on every call, so fired events go to the instance that made the latest
            // call.
            mEventListener.setWXSDKInstance(mWXSDKInstance);
        }
        WVCallMethodContext context = new WVCallMethodContext();
        JSONObject jsonObject = JSON.parseObject(json);
        // If the JSON parses to null, the context fields stay unset but the bridge call below
        // still runs.
        if (jsonObject != null) {
            context.webview = mIWVWebView;
            context.objectName = jsonObject.getString("class");
            context.methodName = jsonObject.getString("method");
            // Ensures a "data" object exists so the three instance fields can always be added.
            if (jsonObject.getJSONObject("data") == null) {
                jsonObject.put("data", new JSONObject());
            }
            jsonObject.getJSONObject("data").put("weexContainer", mWXSDKInstance.getInstanceId());
            jsonObject.getJSONObject("data").put("weexUrl", mWXSDKInstance.getBundleUrl());
            jsonObject.getJSONObject("data").put("weexBackContainer", mWXSDKInstance.getUIContext().toString());

            // The plugin gets the enriched "data" object as a JSON string, not the whole request.
            context.params = jsonObject.getString("data");
        }
        // Success and failure both use an AliWXWindVaneCallBack built from the same instance id
        // and callbackId.
        WVJsBridge.getInstance().exCallMethod(mEntryManager, context, new AliWXWindVaneCallBack(mWXSDKInstance.getInstanceId(), callbackId), new AliWXWindVaneCallBack(mWXSDKInstance.getInstanceId(), callbackId));
    }

    /**
     * The helpers' references are cleared first so late broadcasts and events are ignored; then
     * the web view and entry manager are destroyed and the receiver is unregistered.
     */
    @Override public void destroy() {
        if (mActivityResultReceive != null) {
            mActivityResultReceive.destroy();
        }
        if (mEventListener != null) {
            mEventListener.destroy();
            WVEventService.getInstance().removeEventListener(mEventListener);
        }
        if (mIWVWebView != null) {
            mIWVWebView.coreDestroy();
        }
        if (mEntryManager != null) {
            mEntryManager.onDestroy();
        }
        LocalBroadcastManager.getInstance(WXEnvironment.getApplication()).unregisterReceiver(mActivityResultReceive);
    }

    /**
     * Activity results arrive as local broadcasts with this action; the request and result codes
     * travel as int extras.
     */
    static class ActivityResultReceive extends BroadcastReceiver {

        public static final String ACTION_ACTIVITY_RESULT = "actionActivityResult";
        private WVPluginEntryManager mWVPluginEntryManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mWVPluginEntryManager != null) {
                // Missing extras default to -1 for both codes.
                int requestCode = intent.getIntExtra("requestCode", -1);
                int resultCode = intent.getIntExtra("resultCode", -1);
                mWVPluginEntryManager.onActivityResult(requestCode, resultCode, intent);
            }
        }

        public void setWVPluginEntryManager(WVPluginEntryManager wvPluginEntryManager) {
            this.mWVPluginEntryManager = wvPluginEntryManager;
        }

        public void destroy() {
            mWVPluginEntryManager = null;
        }
    }

    /**
     * Forwards WindVane events to the Weex instance set by the most recent call().
     */
    static class WXWVEventListener implements WVEventListener {

        private WXSDKInstance mWXSDKInstance;

        @Override
        public WVEventResult onEvent(int eventType, WVEventContext eventContext, Object... objects) {
            // 3013: JS fire event
            if (eventType == 3013) {
                try {
                    WXLogUtils.d(TAG, "into--[onEvent] JSFIRE_EVENT");
                    // objects[1] holds the event name and objects[2] the JSON parameters; any
                    // exception here, including from parsing, is swallowed.
                    if (objects != null && mWXSDKInstance != null) {
                        Map<String, Object> parametersMap = new HashMap<String, Object>();
                        // With fewer than three arguments the event still fires, with an empty
                        // parameter map.
                        if (objects.length >= 3) {
                            String parameters = objects[2].toString();
                            WXLogUtils.d(TAG, "into--[onEvent] eventName:" + objects[1] + " parameters:" + parameters);
                            JSONObject jsonObject = JSON.parseObject(parameters);
                            for (String key : jsonObject.keySet()) {
                                parametersMap.put(key, jsonObject.get(key));
                            }
                        }
                        // A null event name is sent as an empty string.
                        mWXSDKInstance.fireGlobalEventCallback(objects[1] == null ? "" : objects[1].toString(), parametersMap);
                    }
                } catch (Exception e) {

                }
            }
            // Always returns null, whatever the event type.
            return null;
        }

        public void setWXSDKInstance(WXSDKInstance wxsdkInstance) {
            this.mWXSDKInstance = wxsdkInstance;
        }

        public void destroy() {
            mWXSDKInstance = null;
        }

    }

}

/*
 * Connects Weex album calls to the AliAlbum plugin. When call gets a context and non-empty params,
 * it builds a fresh AliWebView and WVPluginEntryManager and invokes the plugin through WVJsBridge.
 * The final success or failure comes back through AliWXWindVaneCallBack. Progress events fired on
 * WVEventService with id 3013 are forwarded as notifications by WXWVEventListener, and upload
 * results are reordered to match the requested photo order. Activity results that arrive as local
 * broadcasts under "actionActivityResult" go to the current entry manager through
 * ActivityResultReceive. Each call replaces the previous webview, entry manager and listener, and
 * onDestroy tears them all down.
 */
package com.alibaba.wireless.plugin.bridge.weex.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.taobao.weex.WXEnvironment;

public class AlbumApi extends ApiPlugin {
    /**
     * Holds only the entry manager that the latest call set. Broadcasts that arrive before any
     * call, or after destroy, are dropped because the manager is null.
     */
    static class ActivityResultReceive extends BroadcastReceiver {
        private WVPluginEntryManager mWVPluginEntryManager;

        // 将本地广播的activity结果转发给插件管理器
        public void onReceive(Context context, Intent intent) {
            if (mWVPluginEntryManager != null) {
                // A missing extra defaults to -1. For resultCode that value equals
                // Activity.RESULT_OK.
                int requestCode = intent.getIntExtra("requestCode", -1);
                int resultCode = intent.getIntExtra("resultCode", -1);
                mWVPluginEntryManager.onActivityResult(requestCode, resultCode, intent);
            }
        }

        public void setWVPluginEntryManager(WVPluginEntryManager pluginEntryManager) {
            this.mWVPluginEntryManager = pluginEntryManager;
        }

        /**
         * Only drops the manager reference, so later broadcasts do nothing. The receiver stays
         * registered until onDestroy unregisters it.
         */
        public void destroy() {
            this.mWVPluginEntryManager = null;
        }
    }

    private static final String TAG = "AlbumApi";

    /**
     * Static, so every AlbumApi instance shares it. It holds the web context of whichever instance
     * ran call most recently, and the onDestroy of any instance clears it for all of them.
     */
    private static AliWvContext mAliWvContext;

    /**
     * Recreated on every call with params and handed to mActivityResultReceive, so activity
     * results reach the plugin that started them.
     */
    private WVPluginEntryManager mEntryManager;
    private AliWebView mIWVWebView;

    /**
     * Created with the instance and registered with LocalBroadcastManager in the constructor.
     */
    private ActivityResultReceive mActivityResultReceive = new ActivityResultReceive();
    /**
     * Each instance has at most one live listener. call removes the previous listener before
     * adding a new one, so earlier callbacks stop receiving progress events.
     */
    private WXWVEventListener mEventListener;

    /**
     * Registers the receiver with the application-wide LocalBroadcastManager, which keeps a
     * reference to it until onDestroy unregisters it.
     */
    public AlbumApi() {
        LocalBroadcastManager.getInstance(
                WXEnvironment.getApplication()).registerReceiver(
                mActivityResultReceive, new IntentFilter("actionActivityResult"));
    }

    /**
     * Returns null before the first call that builds a webview, and after any instance's
     * onDestroy.
     */
    public static AliWvContext getAliContext() {
        return mAliWvContext;
    }

    // 对事件监听进行反注册
    @Override
    public void onDestroy() {
        super.onDestroy();
        mAliWvContext = null;
        if (mActivityResultReceive != null) {
            mActivityResultReceive.destroy();
        }
        if (mEventListener != null) {
            WVEventService.getInstance().removeEventListener(mEventListener);
        }
        // The webview and entry manager are destroyed before the receiver is unregistered.
        destoryWebview();

        LocalBroadcastManager.getInstance(WXEnvironment.getApplication()).unregisterReceiver(mActivityResultReceive);
    }

    /**
     * Shared by call, which runs it before building fresh objects, and by onDestroy.
     */
    private void destoryWebview() {
        if (mIWVWebView != null) {
            mIWVWebView.coreDestroy();
        }
        if (mEntryManager != null) {
            mEntryManager.onDestroy();
        }
    }

    @RapPluginAnno
    public void photoPicker(String params, CallbackContext callbackContext) {
        // All three bridge methods route through call, using the AliAlbum method of the same name.
        call("photoPicker", params, callbackContext);
    }

    @RapPluginAnno
    public void uploadPhoto(String params, CallbackContext callbackContext) {
        call("uploadPhoto", params, callbackContext);
    }

    @RapPluginAnno
    public void savePhotos(String params, CallbackContext callbackContext) {
        call("savePhotos", params, callbackContext);
        // Reports success with an empty object right after starting the plugin call, without
        // waiting for its result. The WindVane callbacks also report on the same callbackContext
        // later.
        BridgeResult r = new BridgeResult();
        r.setData(JSON.parse("{}"));
        callbackContext.success(r);
    }

    /**
     * The plugin is invoked only when mContext is set and params is non-empty. Otherwise only the
     * event listener is replaced, and this method sends nothing to callbackContext.
     */
    public void call(String method, String params, CallbackContext callbackContext) {

        WVAPI.setup();

        if (mEventListener != null) {
            WVEventService.getInstance().removeEventListener(mEventListener);
        }
        // The listener keeps this call's params so that sort can compare an event's id with the
        // requested one.
        mEventListener = new WXWVEventListener(callbackContext, params);
        WVEventService.getInstance().addEventListener(mEventListener);

        if (mContext != null && !TextUtils.isEmpty(params)) {
            // Tears down the previous call's webview and entry manager before the fields are
            // overwritten.
            destoryWebview();

            mIWVWebView = new com.alibaba.wireless.windvane.web.AliWebView(mContext);
            // initWebContext runs only when the context is an Activity.
            if (mContext instanceof Activity) {
                mIWVWebView.initWebContext();
            }
            mEntryManager = new WVPluginEntryManager(mContext, mIWVWebView);
            if (null != mIWVWebView) {
                // Published through the static getAliContext.
                mAliWvContext = mIWVWebView.getAliWebContext();
            }
            if (null != mEntryManager) {
                // Later activity-result broadcasts now go to this manager.
                mActivityResultReceive.setWVPluginEntryManager(mEntryManager);
            }

            // Describes the call as if JavaScript had made it: object AliAlbum, the given method
            // name and the raw params string.
            WVCallMethodContext callMethodContext = new WVCallMethodContext();
            callMethodContext.webview = mIWVWebView;
            callMethodContext.objectName = "AliAlbum";
            callMethodContext.methodName = method;
            callMethodContext.params = params;

            // invoke the AliAlbum plugin through the bridge
            WVJsBridge.getInstance().exCallMethod(mEntryManager, callMethodContext,
                    new AliWXWindVaneCallBack(callbackContext), new AliWXWindVaneCallBack(callbackContext));
        }

    }

    /**
     * Receives every WVEventService event while it is registered. It acts only on event 3013 when
     * the second argument names one of the two album progress events.
     */
    static class WXWVEventListener implements WVEventListener {
        CallbackContext callbackContext;
        String params;

        public WXWVEventListener(CallbackContext callbackContext, String params) {
            this.callbackContext = callbackContext;
            this.params = params;
        }

        /**
         * Reorders the event's photoLists to follow the order of the photos paths in this call's
         * params, matching each path to an item's localPath. This happens only when both objects
         * carry the same id. The reordered list replaces the original only if the sizes match. Any
         * parse failure or other mismatch returns data unchanged. Example: photos [b, a] with
         * photoLists [{localPath:a},{localPath:b}] gives [{localPath:b},{localPath:a}]. If photos
         * is only [b], one item is matched against two, so the original order stays.
         */
        private String sort(String data) {
            try {
                JSONObject params = JSON.parseObject(this.params);
                JSONObject datas = JSON.parseObject(data);
                if (datas.containsKey("id") && params.containsKey("id")
                        && datas.getString("id").equals(params.getString("id"))
                        && params.containsKey("photos") && datas.containsKey("photoLists")) {
                    JSONArray sortItems = params.getJSONArray("photos");
                    JSONArray items = datas.getJSONArray("photoLists");
                    if (sortItems != null && sortItems.size() > 0) {
                        String filePath;
                        JSONObject item;
                        JSONArray sortedArray = new JSONArray();
                        for (int k = 0; k < sortItems.size(); k++) {
                            filePath = sortItems.getString(k);
                            for (int i = 0; i < items.size(); i++) {
                                item = items.getJSONObject(i);
                                // Takes the first item with this localPath. Empty paths add
                                // nothing, and a path listed twice adds the same item twice.
                                if (!TextUtils.isEmpty(filePath) && filePath.equals(item.getString("localPath"))) {
                                    sortedArray.add(item);
                                    break;
                                }
                            }
                        }

                        // Only the sizes are compared: the reordered list is used when it has as
                        // many entries as photoLists.
                        if (sortedArray.size() == items.size()) {
                            datas.remove("photoLists");
                            datas.put("photoLists", sortedArray);
                            data = datas.toJSONString();
                        }
                    }
                }
            } catch (Exception e) {
            }

            return data;
        }


        /**
         * Returns null for every event, including those it handles.
         */
        @Override
        public WVEventResult onEvent(int eventId, WVEventContext wvEventContext, Object... objects) {
            // 3013: JSFIRE_EVENT
            if (eventId == 3013) {
                BridgeResult result = new BridgeResult();
                try {
                    Log.d(TAG, "into--[onEvent] JSFIRE_EVENT");
                    if (objects != null && callbackContext != null) {
                        // objects[1] holds the event name and objects[2] the payload. Calls with
                        // fewer than three arguments are ignored.
                        if (objects.length > 2) {
                            if ("AlbumUploadProcess".equals("" + objects[1])) {
                                if (objects[2] != null) {
                                    // Upload payloads are turned into a string and reordered by
                                    // sort before they are sent as a notification. Save-progress
                                    // payloads below are passed on unchanged.
                                    result.setData(sort(objects[2] + ""));
                                    callbackContext.notify(result);
                                } else {
                                    // A null payload ends the callback with a failure instead of a
                                    // notification.
                                    result.setErrorCode("RAP_INVALID_PARAM");
                                    result.setErrorMsg("data is null");
                                    callbackContext.fail(result);
                                }
                            } else if ("AlbumSavePhotosProcess".equals("" + objects[1])) {
                                if (objects[2] != null) {
                                    result.setData(objects[2]);
                                    callbackContext.notify(result);
                                } else {
                                    result.setErrorCode("RAP_INVALID_PARAM");
                                    result.setErrorMsg("data is null");
                                    callbackContext.fail(result);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
            return null;
        }
    }

    /**
     * One instance fills both the success slot and the failure slot of exCallMethod, and both wrap
     * the same callbackContext.
     */
    static class AliWXWindVaneCallBack implements IJsApiFailedCallBack, IJsApiSucceedCallBack {
        final CallbackContext callbackContext;

        public AliWXWindVaneCallBack(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        @Override
        public void fail(String s) {
            BridgeResult result = new BridgeResult();
            // The plugin's raw failure text is prefixed with "error : ".
            result.setErrorMsg("error : " + s);
            result.setErrorCode("RAP_INVALID_PARAM");
            callbackContext.fail(result);
        }

        @Override
        public void succeed(String s) {

            BridgeResult result = new BridgeResult();
            try {
                // Success requires s to parse as a JSON object with a data key whose value is also
                // a JSON object. Anything else, including a thrown exception, falls through to the
                // failure below. Example: {"data":{"x":1}} succeeds with {"x":1}, while
                // {"ok":true} fails.
                JSONObject object = JSON.parseObject(s);
                if (object.containsKey("data")) {
                    result.setData(object.getJSONObject("data"));
                    callbackContext.success(result);
                    return;
                }
            } catch (Throwable e) {

            }
            result.setErrorMsg("result is error");
            result.setErrorCode("RAP_INVALID_PARAM");
            callbackContext.fail(result);

        }
    }

}

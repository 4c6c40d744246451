/*
 * Keeps page-local named events in memory: listeners register callbacks per event name, and
 * fireEvent notifies every callback for a name directly, with no broadcasts. After each add or
 * remove, checkProxyAction disables the navigator bar's back or close action while a listener
 * exists for "back" or "close", and re-enables it once that name is removed. onDestroy clears all
 * listeners.
 */
package com.alibaba.wireless.plugin.bridge.weex.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.container.adapter.INavigatorSetter;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RapPageEventApi extends ApiPlugin {
    public static final String EVENT_BACK = "back";
    public static final String EVENT_CLOSE = "close";

    public static final String CLASS_NAME = "PageEventCenter";

    public static final String EVENT_KEY = "eventName";
    public static final String EVENT_DATA = "info";

    /**
     * Maps each event name to its callbacks. The presence of the key "back" or "close" is what
     * checkProxyAction reads.
     */
    private ConcurrentHashMap<String, List<CallbackContext>> mPageCallbackContextMap = new ConcurrentHashMap<>();

    /**
     * Empty params or an empty eventName gets a RAP_INVALID_PARAM result. JSON that parses to null
     * returns without sending any result.
     */
    @RapPluginAnno
    public void addListener(String params, CallbackContext callback) {
        try {
            if (TextUtils.isEmpty(params)) {
                BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", null, callback);
                return;
            }

            JSONObject jsonObject = JSONObject.parseObject(params);
            if (jsonObject == null) {
                return;
            }

            String eventName = jsonObject.getString(EVENT_KEY);
            if (TextUtils.isEmpty(eventName)) {
                BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", null, callback);
                return;
            }

            List<CallbackContext> callbacks = this.mPageCallbackContextMap.get(eventName);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
            }
            // Callbacks accumulate, so registering twice for one name notifies that callback twice
            // per fire.
            callbacks.add(callback);
            mPageCallbackContextMap.put(eventName, callbacks);

            BridgeResultUtils.sendSuccessResult(callback);

            // Runs after every registration. For example, the first listener for "back" turns the
            // bar's back action off.
            checkProxyAction();
        } catch (Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callback);
        }
    }

    /**
     * Removes every callback for the name at once. An unknown name gets RAP_FAILURE, and the
     * navigator bar is rechecked in either case.
     */
    @RapPluginAnno
    public void removeListener(String params, CallbackContext callback) {
        try {
            if (TextUtils.isEmpty(params)) {
                BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", null, callback);
                return;
            }

            JSONObject jsonObject = JSONObject.parseObject(params);
            if (jsonObject == null) {
                return;
            }

            String redirectEvent = jsonObject.getString(EVENT_KEY);
            if (TextUtils.isEmpty(redirectEvent)) {
                BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", null, callback);
                return;
            }

            List<CallbackContext> remove = mPageCallbackContextMap.remove(redirectEvent);
            if (remove == null) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "no such listener:" + redirectEvent, callback);
            } else {
                BridgeResultUtils.sendSuccessResult(callback);
            }

            checkProxyAction();
        } catch (Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callback);
        }
    }

    /**
     * Synchronously notifies each callback for eventName, then sends success to the caller. A name
     * without listeners gets RAP_FAILURE rather than being a silent no-op.
     */
    @RapPluginAnno
    public void fireEvent(String params, CallbackContext callback) {
        try {
            if (TextUtils.isEmpty(params)) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "params is empty", callback);
                return;
            }

            // The limit counts characters of the JSON text (1024 × 1024) and is checked before
            // parsing.
            if (params.length() >= 1048576) {
                BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "param is larger than 1 MB", callback);
                return;
            }

            JSONObject jsonObject = JSONObject.parseObject(params);
            if (jsonObject == null) {
                return;
            }

            String eventName = jsonObject.getString(EVENT_KEY);
            if (TextUtils.isEmpty(eventName)) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "eventName is empty", callback);
                return;
            }


            List<CallbackContext> callbackContexts = mPageCallbackContextMap.get(eventName);
            if (callbackContexts == null) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "no such listener:" + eventName, callback);
                return;
            }

            // The parsed params object is modified in place, so every listener receives this same
            // instance carrying scope "page" and the event name.
            jsonObject.put("scope", "page");
            jsonObject.put("name", eventName);
            for (CallbackContext callbackContext : callbackContexts) {
                BridgeResultUtils.sendNotifyResult(jsonObject, callbackContext);
            }

            BridgeResultUtils.sendSuccessResult(callback);
        } catch (Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callback);
        }
    }

    /**
     * Clearing the map drops all page listeners; the navigator bar is not updated here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPageCallbackContextMap.clear();
    }

    /**
     * Does nothing without a navigator bar setter. For example, with listeners only for "close" it
     * calls setBackEnable(true) and setCloseEnable(false).
     */
    private void checkProxyAction() {
        INavigatorSetter iNavigatorBarSetter = this.mPageContext.getNavigatorBarSetter();
        if (iNavigatorBarSetter == null) {
            return;
        }

        boolean backEnable = !proxyBack();
        iNavigatorBarSetter.setBackEnable(backEnable);

        boolean closeEnable = !proxyClose();
        iNavigatorBarSetter.setCloseEnable(closeEnable);
    }

    /**
     * 是否代理了返回事件
     */
    private boolean proxyBack() {
        return this.mPageCallbackContextMap.containsKey(EVENT_BACK);
    }

    /**
     * 是否代理了关闭事件
     */
    private boolean proxyClose() {
        return this.mPageCallbackContextMap.containsKey(EVENT_CLOSE);
    }
}

/*
 * Entry points for Weex API calls: each builds a RequestContext from a class name, method name and
 * parameter string and runs it through the page context of a RapWXSdkInstance. The asynchronous
 * form wraps the script's callback ids in a WXCallbackContext, so results go back through
 * WXBridgeManager; the synchronous form passes no callback context and returns the call result
 * directly. Any other WXSDKInstance type is turned away and the method returns null.
 */
package com.alibaba.wireless.plugin.bridge.weex;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.RequestContext;
import com.alibaba.wireless.plugin.container.weex.RapWXSdkInstance;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;

public class RapWXBridgeManager {

    private static final String sTAG = "RapWXBridgeManager";
    /**
     * weex 调用的异步方法
     */
    public static Object callApiPlugin(WXSDKInstance instance, String className, String methodName,
                                       String params, String successCallback, String failCallback,
                                       String notifyCallback) {
        if (instance instanceof RapWXSdkInstance) {
            RequestContext requestContext = new RequestContext();
            requestContext.params = params;
            requestContext.methodName = methodName;
            requestContext.className = className;
            requestContext.useWV = true;
            StringBuilder sb = new StringBuilder(128);
            sb.append("received weex api call instanceId:")
                    .append(instance.getInstanceId())
                    .append(" class:").append(className)
                    .append(" methodName:").append(methodName);
            RapWXSdkInstance rapWXSdkInstance = (RapWXSdkInstance) instance;
            // Callback ids are bound to this instance id and to the page's plugin id, which
            // WXCallbackContext uses as its log tag.
            WXCallbackContext wxCallbackContext = new WXCallbackContext(instance.getInstanceId(),
                    rapWXSdkInstance.getPageContext().getPluginId(), successCallback,
                    failCallback, notifyCallback);
            // The from value is set before the call, so the page context already sees it when the
            // plugin runs.
            wxCallbackContext.setFrom(1);
            // Whatever the page context returns goes back to Weex as is; replies for the script
            // travel through wxCallbackContext instead.
            Object result = rapWXSdkInstance.getPageContext().call(requestContext,
                    wxCallbackContext);
            return result;
        } else {
            Log.e(sTAG, "weex api call with unknown wxsdkinstance");
            // A foreign instance still gets an answer: the success callback, not the fail
            // callback, receives the literal MSG_FAILED string, so scripts must check the payload.
            WXBridgeManager.getInstance().callback(instance.getInstanceId(), successCallback, "MSG_FAILED");
        }
        return null;
    }

    /**
     * weex 调用的同步方法
     */
    public static Object callApiPlugin(WXSDKInstance instance, String className, String methodName, String params) {
        if (instance instanceof RapWXSdkInstance) {
            RequestContext requestContext = new RequestContext();
            requestContext.params = params;
            requestContext.methodName = methodName;
            requestContext.className = className;
            requestContext.useWV = true;
            // With a null callback context, any answer comes back only as the return value.
            Object result = ((RapWXSdkInstance) instance).getPageContext().call(requestContext, null);
            StringBuilder sb = new StringBuilder(128);
            sb.append("received weex api sync call instanceId:")
                    .append(instance.getInstanceId())
                    .append(" class:").append(className)
                    .append(" methodName:").append(methodName);
            sb = new StringBuilder(128);
            sb.append(" params:").append(params);
            if (result != null) {
                sb.append(" result:").append(result.toString());
            }
            return result;
        } else {
            // Unlike the asynchronous form, no callback is sent here; the caller just gets null.
            Log.e(sTAG, "weex api call with unknown wxsdkinstance");
        }
        return null;
    }
}

/*
 * Gives callers a single entry point for invoking a named method on a plugin held by PluginCenter
 * and receiving the outcome as an EventResult. getInstance lazily creates the one EventService.
 * callEvent checks its two names, forwards the call with the JSON parameter string, and adapts
 * PluginCenter's callback into the caller's IEventCallback.
 */
package com.alibaba.wireless.event.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

public class EventService {

    private static EventService sInstance;

    /**
     * Double-checked locking: the second null test inside the synchronized block stops two threads
     * that both saw null from each creating an instance.
     */
    public static EventService getInstance() {
        if (sInstance == null) {
            synchronized (EventService.class) {
                if (sInstance == null) {
                    sInstance = new EventService();
                }
            }
        }
        return sInstance;
    }

    private EventService() {

    }

    /**
     * 调用事件
     *
     * @param context
     * @param instanceName H5页面里的 instanceName
     * @param methodName   方法名
     * @param params       json字符串
     * @param callback
     */
    @Deprecated
    public void callEvent(Context context, String instanceName, String methodName, String params, final IEventCallback callback){
        // If either name is null or empty, nothing is forwarded and neither callback method is
        // ever invoked, so the caller gets no result at all in that case.
        if(!TextUtils.isEmpty(instanceName) && !TextUtils.isEmpty(methodName)){
            PluginCenter.getInstance().callPluginMethod(context, instanceName, methodName, params, new IPluginCallback() {
                @Override
                public void callSuccess(PluginResult result) {
                    // A null callback is allowed; both the success and failure paths then drop the
                    // result.
                    if(callback == null){
                        return;
                    }
                    // Only the success flag and the data are copied, and the flag is taken from
                    // the result itself rather than from which callback method ran.
                    EventResult eventResult = new EventResult();
                    eventResult.setSuccess(result.isSuccess());
                    eventResult.setData(result.getData());
                    callback.callSuccess(eventResult);
                }

                @Override
                public void callFailed(PluginResult result) {
                    if(callback == null){
                        return;
                    }
                    EventResult eventResult = new EventResult();
                    eventResult.setSuccess(result.isSuccess());
                    eventResult.setData(result.getData());
                    callback.callFailed(eventResult);
                }
            });
        }
    }


}

/*
 * Weex counterpart of the WindVane TBoot bridge. execute takes the same action call and JSON
 * params and forwards the plugin name, method and params to PluginCenter with the instance's
 * context. It answers through one of two JS callbacks. Event results are fired on the Weex
 * instance instead, and destroying the activity notifies PluginCenter for that context.
 */
package com.alibaba.wireless.container.adapter.weexadapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.api.event.EventPluginResult;
import com.alibaba.tboot.event.EventCenter;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class TBootModule extends WXModule {

    /**
     * callback receives successes. error receives failures, empty params and any action other than
     * call. Each receives a fastjson object.
     */
    public void execute(String action, String params, final JSCallback callback, final JSCallback error) {

        // 如果action = call
        //      则调用插件的某个method（在params里，请传入插件名字字段 pluginName name取值为插件对外暴露的Name
        //      以及method名字字段 method
        //      如果插件method需要额外的参数，也可以在params中添加参数
        //
        // param格式：
        // {
        //     'params':{},
        //     'method':'xxx',
        //     'pluginName':'xxx'
        // }

        if (!TextUtils.isEmpty(params) && action.equals("call")) {

            // Malformed JSON throws here before either callback is invoked, and missing keys
            // become null.
            JSONObject jsonObject = JSONObject.parseObject(params);
            String pluginName = jsonObject.getString("pluginName");
            String method = jsonObject.getString("method");
            String pluginParam = jsonObject.getString("params");

            PluginCenter.getInstance().callPluginMethod(mWXSDKInstance.getContext(), pluginName, method, pluginParam, new IPluginCallback() {

                @Override
                public void callSuccess(PluginResult result) {
                    // Event results are pushed to the instance as Weex events named by eventName
                    // in their data, not answered through callback.
                    if (result instanceof EventPluginResult) {

                        // If the instance is already destroyed, the event handler inside the
                        // result is unregistered from EventCenter and no event is fired.
                        if (mWXSDKInstance.isDestroy()) {
                            // activity已经被销毁
                            EventCenter.getInstance().unregisterEventHandler(((EventPluginResult) result).eventHandler);
                            return;
                        }

                        String eventName = result.getData().getString("eventName");
                        String param = result.getData().getString("params");
                        mWXSDKInstance.fireEvent(eventName, param);
                        return;
                    }

                    // 调用成功
                    JSONObject data = new JSONObject();
                    // Unlike the WindVane plugin, result is put even when the data is empty, and
                    // as the fastjson object itself. The page therefore always sees result, status
                    // and success.
                    data.put("result", result.getData());
                    data.put("status", result.getStatus());
                    data.put("success", Boolean.valueOf(result.isSuccess()));

                    callback.invoke(data);
                }

                @Override
                public void callFailed(PluginResult result) {
                    // 调用失败
                    JSONObject data = new JSONObject();
                    data.put("result", result.getData());
                    data.put("status", result.getStatus());
                    data.put("success", Boolean.valueOf(result.isSuccess()));
                    error.invoke(data);
                }
            });
            // Returning here keeps the trailing error reply from firing as well.
            return;
        }

        // 调用失败
        error.invoke(new JSONObject());
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // PluginCenter is notified using the same context that was passed to callPluginMethod.
        PluginCenter.getInstance().onPageDestroy(mWXSDKInstance.getContext());
    }
}

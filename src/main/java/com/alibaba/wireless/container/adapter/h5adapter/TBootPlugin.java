/*
 * Exposes TBoot plugins to WindVane pages. A page sends action call with a JSON string naming the
 * plugin, the method and its params, and execute forwards these to PluginCenter along with the
 * plugin's context. The callback turns a plain result into a WVResult for the page's success or
 * error handler. An EventPluginResult is fired as a page event instead. When the page is
 * destroyed, PluginCenter is notified with the same context.
 */
package com.alibaba.wireless.container.adapter.h5adapter;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.api.event.EventPluginResult;
import com.alibaba.tboot.event.EventCenter;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;

public class TBootPlugin extends WVApiPlugin {

    @Override
    protected boolean execute(final String action, String params, final WVCallBackContext callback) {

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

            // Malformed JSON makes parseObject throw before PluginCenter is called, and a missing
            // key yields null. A nested params object comes out as its JSON text, so
            // {"params":{"a":1}} passes the string {"a":1}.
            JSONObject jsonObject = JSONObject.parseObject(params);
            String pluginName = jsonObject.getString("pluginName");
            String method = jsonObject.getString("method");
            String pluginParam = jsonObject.getString("params");

            PluginCenter.getInstance().callPluginMethod(mContext, pluginName, method, pluginParam, new IPluginCallback() {

                @Override
                public void callSuccess(PluginResult result) {

                    // Event results answer no request. Their data carries eventName and params,
                    // which are fired into the WebView, and the callback is left untouched.
                    if (result instanceof EventPluginResult) {

                        // 发送事件
                        // 事件数据结构如下
                        // {
                        //     'params':{},
                        //     'eventName':'xxx'
                        // }

                        if (!isAlive) {
                            // Once the plugin is no longer alive, the event handler carried by the
                            // result is unregistered from EventCenter, and nothing is fired.
                            EventCenter.getInstance().unregisterEventHandler(((EventPluginResult) result).eventHandler);
                            return;
                        }

                        String eventName = result.getData().getString("eventName");
                        String resultParams = result.getData().getString("params");
                        WVCallBackContext.fireEvent(callback.getWebview(), eventName, resultParams);
                        return;
                    }

                    // 调用成功
                    WVResult wvResult = new WVResult();

                    // For data {"id":1}, the page receives result {"id":1} plus status and
                    // success. Empty data leaves the result key out entirely.
                    if (!result.getData().isEmpty()) {
                        // The fastjson object is a Map, so it is copied into an org.json
                        // JSONObject through that constructor.
                        wvResult.addData("result", new org.json.JSONObject(result.getData()));
                    }
                    wvResult.addData("status", result.getStatus());
                    wvResult.addData("success", Boolean.valueOf(result.isSuccess()));

                    callback.success(wvResult);
                }

                @Override
                public void callFailed(PluginResult result) {

                    // 调用失败
                    WVResult wvResult = new WVResult();

                    if (!result.getData().isEmpty()) {
                        wvResult.addData("result", new org.json.JSONObject(result.getData()));
                    }
                    wvResult.addData("status", result.getStatus());
                    wvResult.addData("success", Boolean.valueOf(result.isSuccess()));

                    // The payload has the same shape as on success but is delivered to the page's
                    // error handler.
                    callback.error(wvResult);
                }
            });

            // Returning true tells WindVane the action was handled; the page gets its answer only
            // through the callback.
            return true;
        }

        // 调用失败
        callback.error(new WVResult());

        // Empty params or any action other than call is still reported as handled, and the page
        // receives an empty error result.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // PluginCenter is notified with this plugin's context after WindVane's own teardown has
        // run.
        PluginCenter.getInstance().onPageDestroy(mContext);
    }
}

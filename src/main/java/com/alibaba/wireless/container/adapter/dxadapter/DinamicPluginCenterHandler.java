/*
 * Handles a Dinamic view event by calling a PluginCenter plugin method. It reads the plugin name,
 * the method and a params value from the event's parameter list. It turns the params into a JSON
 * object and passes them on as a JSON string, together with the view's context.
 */
package com.alibaba.wireless.container.adapter.dxadapter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.PluginCenter;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class DinamicPluginCenterHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);

        ArrayList objs = (ArrayList) eventParams;

        // 第一个参数是 pluginName
        // 第二个参数是 method
        // 第三个参数是 params
        if (objs.size() < 3) {
            return;
        }

        // A wrong element type in the casts below, or a failing plugin call, is caught and only
        // printed, so the event handler never throws from here.
        try {
            String pluginName = (String) objs.get(0);
            String method = (String) objs.get(1);

            Object params3 = objs.get(2);
            JSONObject params = null;

            // Params may arrive as a JSON string or as a parsed JSONObject. An empty string, an
            // unparsable string or any other type becomes an empty object, so the plugin receives
            // at least "{}".
            if (params3 instanceof String) {
                String paramsStr = (String) params3;
                if (TextUtils.isEmpty(paramsStr)) {
                    params = new JSONObject();
                } else {
                    try {
                        params = JSONObject.parseObject(paramsStr);
                    } catch (Exception e) {
                        params = new JSONObject();
                    }
                }
            } else if (params3 instanceof JSONObject) {
                params = (JSONObject) params3;
            }

            if (params == null) {
                params = new JSONObject();
            }

            PluginCenter.getInstance().callPluginMethod(view.getContext(), pluginName, method, params.toJSONString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

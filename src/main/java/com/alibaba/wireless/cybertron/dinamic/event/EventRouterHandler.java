/*
 * Dinamic event handler whose five-argument handleEvent defers to the base class and returns at
 * once unless the parameter object is a fastjson JSONObject, from which it reads the type string.
 */
package com.alibaba.wireless.cybertron.dinamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class EventRouterHandler extends AbsDinamicEventHandler {
    @Override
    public void prepareBindEvent(View view, Object object, Object data) {
        super.prepareBindEvent(view, object, data);
    }

    @Override
    public void handleEvent(View view, Object object) {
        super.handleEvent(view, object);
    }

    @Override
    public void handleEvent(View view, String key, Object object, Object data, Object target) {
        super.handleEvent(view, key, object, data,target);

        // Null or non-JSON parameters end the call here.
        if (!(object instanceof JSONObject)) return;

        String event = ((JSONObject) object).getString("type");

    }
}

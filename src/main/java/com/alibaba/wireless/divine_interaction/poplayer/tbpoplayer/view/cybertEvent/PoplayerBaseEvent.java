/*
 * Base Dinamic event handler: each override first calls the parent implementation, and the
 * five-argument handleEvent then hands the fields to onEvent, which subclasses override and which
 * does nothing here. Any exception thrown by onEvent is caught in handleEvent, and a stack trace
 * is printed only in debug builds.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.cybertEvent;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class PoplayerBaseEvent extends AbsDinamicEventHandler {
    @Override
    public void prepareBindEvent(View view, Object widget, Object expressionObject) {
        super.prepareBindEvent(view, widget, expressionObject);
    }

    @Override
    public void handleEvent(View view, Object expressionObject) {
        super.handleEvent(view, expressionObject);
    }

    @Override
    public void handleEvent(View view, final String eventName, final Object eventType, final Object fields, Object originalData) {
        super.handleEvent(view, eventName, eventType, fields,originalData);
        try {
            // Null fields skip onEvent entirely; a JSONObject is passed through unchanged as the
            // field map.
            if (fields != null) {
                if (fields instanceof JSONObject) {
                    onEvent(view,(JSONObject) fields,originalData);
                } else {
                    // a field list (the pop event's name first) comes with no field map
                    onEvent(view, null, originalData);
                }
            }
        } catch (Exception e) {
            // The exception stops here so the caller of handleEvent is not interrupted; outside
            // debug builds it is dropped without any output.
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 事件处理，各个模块可自己定制
     *
     * @param view   当前组件的View对象
     * @param fields 解析出来的属性map
     * @param originalData 当前组件的Model对象
     */
    protected void onEvent(final View view, JSONObject fields, final Object originalData) {

    }
}

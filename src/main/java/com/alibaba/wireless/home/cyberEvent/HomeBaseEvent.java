package com.alibaba.wireless.home.cyberEvent;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class HomeBaseEvent extends AbsDinamicEventHandler {
    @Override
    public void prepareBindEvent(View view, Object originEventHandler, Object compileInfo) {
        super.prepareBindEvent(view, originEventHandler, compileInfo);

    }

    @Override
    public void handleEvent(View view, Object context) {
        super.handleEvent(view, context);
    }

    /**
     * Only component data that is a JSONObject reaches onEvent; any other type is ignored, and
     * errors are printed only in debug builds. The event's own parameters stay with handleEvent.
     */
    @Override
    public void handleEvent(View view, String eventName, Object paramsJSONArray, Object context, Object arguments) {
        super.handleEvent(view, eventName, paramsJSONArray, context, arguments);
        if (context != null) {
            try {
                if (context instanceof JSONObject) {
                    onEvent(view, (JSONObject) context, arguments);
                }
            } catch (Exception e) {
                if (Global.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onEvent(View view, JSONObject eventConfig, Object arguments) {
    }

}

/*
 * Serves as the base handler for the favorites Dinamic events. The five-argument handleEvent first
 * runs the parent's handling. If its fourth argument is a JSONObject, it then passes that object
 * to onEvent, which subclasses override. Any exception thrown from onEvent is swallowed, and the
 * stack trace is printed only in debug builds.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class FavBaseEvent extends AbsDinamicEventHandler {

    @Override
    public void prepareBindEvent(View view, Object data, Object dinamicContext) {
        super.prepareBindEvent(view, data, dinamicContext);
    }

    @Override
    public void handleEvent(View view, Object data) {
        super.handleEvent(view, data);
    }

    @Override
    public void handleEvent(View view, String eventName, Object eventInput, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventInput, data, dinamicContext);
        // Null or non-JSONObject data skips onEvent entirely.
        if (data == null) {
            return;
        }

        try {
            if (data instanceof JSONObject) {
                JSONObject eventParams = (JSONObject) data;
                onEvent(view, eventParams, dinamicContext);
            }
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Does nothing by default; subclasses override it to act on the tapped view's data.
     */
    protected void onEvent(View view, JSONObject fields, Object dinamicContext) {

    }

}

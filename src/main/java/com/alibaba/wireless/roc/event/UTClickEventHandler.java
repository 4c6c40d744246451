/*
 * Logs a page button click through UTLog from a list given to the two-argument handleEvent. The
 * first element is the button name, and an optional second JSONObject supplies extra parameters.
 * The five-argument overload only defers to the base handler.
 */
package com.alibaba.wireless.roc.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;
import java.util.List;

public class UTClickEventHandler extends AbsDinamicEventHandler {
    public UTClickEventHandler() {
    }

    @Override
    public void prepareBindEvent(View view, Object eventExpressionData, Object senderComponentData) {
        super.prepareBindEvent(view,eventExpressionData,senderComponentData);
    }

    @Override
    public void handleEvent(View view, Object params) {
        super.handleEvent(view, params);

        if(params instanceof List) {
            List<Object> utData = (List<Object>) params;
            String btnName = "";
            if(utData.size() > 0) {
                btnName = utData.get(0).toString();
            }

            // Stays null when there is no second element, when it is an empty object, or when it
            // is not a JSONObject, since the failed cast is caught. A non-empty object is
            // round-tripped through JSON text into a HashMap.
            HashMap<String,String> paramsMap = null;
            try {
                if (utData.size() > 1) {
                    JSONObject obj = (JSONObject) utData.get(1);
                    if (obj != null && obj.size() > 0){
                        paramsMap = JSON.parseObject(JSONObject.toJSONString(obj),HashMap.class);
                    }}
            } catch (Exception e) {}

            // ut log
            if(!TextUtils.isEmpty(btnName)) {
                // Reached only with a non-empty button name, so parameters alone never produce a
                // log; paramsMap may still be null here.
                UTLog.pageButtonClickExt(btnName, paramsMap);
            }
        }
    }

    @Override
    public void handleEvent(View view, String eventName, Object eventExtraData, Object senderComponentData, Object dinamicContext) {
        super.handleEvent(view, eventName, eventExtraData, senderComponentData, dinamicContext);
    }
}

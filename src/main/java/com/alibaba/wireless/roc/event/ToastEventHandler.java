/*
 * Shows a toast whose text comes from the event's extra data, either a string or the first element
 * of a list. Null extras, empty lists and empty text show nothing.
 */
package com.alibaba.wireless.roc.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

/**
 * 模板toast
 */
public class ToastEventHandler extends AbsDinamicEventHandler {
    public ToastEventHandler() {
    }

    @Override
    public void prepareBindEvent(View view, Object eventExpressionData, Object senderComponentData) {
        super.prepareBindEvent(view,eventExpressionData,senderComponentData);
    }

    /**
     * This overload adds nothing to the base handler; only the five-argument form shows toasts.
     */
    @Override
    public void handleEvent(View view, Object params) {
        super.handleEvent(view, params);
    }

    @Override
    public void handleEvent(View view, String eventName, Object eventExtraData, Object senderComponentData, Object dinamicContext) {
        super.handleEvent(view, eventName, eventExtraData, senderComponentData, dinamicContext);
        if (eventExtraData == null) {return;}

        String toastString = "";
        if(eventExtraData instanceof String) {
            toastString = eventExtraData.toString();
        }else if(eventExtraData instanceof List) {
            // Non-string elements are shown through toString, so a number 5 appears as "5".
            List toastList = (List) eventExtraData;
            if(toastList.size() > 0) {
                toastString = toastList.get(0).toString();
            }

        }

        // Empty text is skipped, so a blank toast never appears.
        if(!TextUtils.isEmpty(toastString)) {
            ToastUtil.showToast(toastString);
        }
    }
}

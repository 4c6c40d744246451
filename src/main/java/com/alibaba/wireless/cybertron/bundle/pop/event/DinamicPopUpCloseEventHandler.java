/*
 * Turns a dynamic-template event into a PopUpCloseEvent on the default EventBus, which a
 * registered PopUpCybertronActivity answers by animating closed and finishing.
 */
package com.alibaba.wireless.cybertron.bundle.pop.event;

import android.view.View;

import com.alibaba.wireless.cybertron.bundle.pop.PopUpCloseEvent;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

public class DinamicPopUpCloseEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        EventBus.getDefault().post(new PopUpCloseEvent());
    }
}

package com.alibaba.wireless.cybertron.bundle.pop.event;

import android.view.View;

import com.alibaba.wireless.cybertron.bundle.pop.PopUpCloseEvent;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

/**
 * Template event handler that closes any open pop-up page through the default EventBus.
 */
public class DinamicPopUpCloseEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);
        EventBus.getDefault().post(new PopUpCloseEvent());
    }
}

/*
 * Dinamic event handler that ignores the event's arguments and posts an OfferDetailRefreshEvent,
 * carrying the tapped view's context, on the default EventBus.
 */
package com.alibaba.wireless.detail_dx.dxui.countdown;

import android.view.View;

import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

public class RefreshEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String nativeName, Object initData, Object data, Object dinamicContext) {
        super.handleEvent(view, nativeName, initData, data, dinamicContext);
        EventBus.getDefault().post(new OfferDetailRefreshEvent(view.getContext()));
    }

}

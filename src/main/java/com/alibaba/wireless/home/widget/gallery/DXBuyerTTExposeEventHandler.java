package com.alibaba.wireless.home.widget.gallery;

import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * The buyer headline cards came into view: counts the exposure.
 */
public class DXBuyerTTExposeEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        DataTrack.getInstance().viewExpose("BuyerTTCard");
    }
}

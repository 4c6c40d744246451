package com.alibaba.wireless.home.widget.gallery;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * A tap on a buyer headline card: opens the card's link (the first argument) and counts the tap.
 */
public class DXBuyerTTCilckEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args != null && args.length > 0 && args[0] != null && !TextUtils.isEmpty(String.valueOf(args[0]))) {
            Nav.from(runtimeContext.getContext()).to(Uri.parse(String.valueOf(args[0])));
        }
        DataTrack.getInstance().viewClick("BuyerTTCard");
    }
}

/*
 * Sends a P4P request for the URL given as the first event argument, doing nothing when there are
 * no arguments or the URL text is empty.
 */
package com.alibaba.wireless.roc.dinamicx.eventhandler;

import android.text.TextUtils;

import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 用于上报p4p事件
 */

public class DXRequestP4PUrlEventHandler extends DXAbsEventHandler{

    public static final long DX_EVENT_REQUESTP4PURL = 7097713891614258461L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if(args == null || args.length == 0)
            return;

        // String.valueOf turns a null argument into the text null, which is not empty and so is
        // still passed on.
        String url = String.valueOf(args[0]);

        if (!TextUtils.isEmpty(url)) {
            P4PHttpUtil.connectP4PUrl(url);
        }
    }
}

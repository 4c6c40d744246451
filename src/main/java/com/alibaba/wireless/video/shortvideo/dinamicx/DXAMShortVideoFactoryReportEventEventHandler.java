/*
 * Posts a seller report as an interactive event on the live event center, with the seller user id
 * taken from the first event argument.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXAMShortVideoFactoryReportEventEventHandler extends DXAbsEventHandler {
   public static final long DX_EVENT_AMSHORTVIDEOFACTORYREPORTEVENT = 4021534638889217033l;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {

        // A null or empty args array is rejected; a non-String value fails the cast.
        if(args == null || args.length == 0){
            return;
        }
        String sellerUserId = (String) args[0];
        // Same event type and payload as the report action in DXAMShortVideoEventEventHandler.
        LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5037, sellerUserId));
    }
}

/*
 * Posts an InteractiveEvent with code 5037, carrying the seller user id from the card's nested
 * data, to the default LiveEventCenter; any listener for that code takes it from there.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;

public class DXShortVideoFactoryReportEventHandler extends DXBaseEventHandler {

    public static final long DX_EVENT_SHORT_VIDEO_FACTORY_REPORT_EVENT = -447905352014453454L;
    private DinamicContext context;

    @Override
    protected void onEvent(View rootView, JSONObject data, Object dinamicContext) {
        if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
            context = (DinamicContext) dinamicContext;
            // A missing "data" object throws on the next line, and the base class catches it, so
            // nothing is posted.
            JSONObject originData = data.getJSONObject("data");
            String sellerId = originData.getString("sellerUserId");
            LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5037, sellerId));
        }
    }

}

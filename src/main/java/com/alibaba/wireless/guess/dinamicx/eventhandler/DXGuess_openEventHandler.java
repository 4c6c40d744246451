/*
 * Open-URL handler that first runs the inherited URL handling. It then reports a clickRecommend
 * event with the trackInfo from the DX node's data, when that is present.
 */
package com.alibaba.wireless.guess.dinamicx.eventhandler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.dinamicx.eventhandler.DXOpen_urlEventHandler;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXGuess_openEventHandler extends DXOpen_urlEventHandler {

    public static final long DX_EVENT_GUESS_OPEN = -3945669400360814270L;

    public DXGuess_openEventHandler() {
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // Tracking runs after the inherited handling and inside its own try, so a bad trackInfo
        // cannot stop the open.
        super.handleEvent(dxEvent, args, dxRuntimeContext);
        try {
            JSONObject jsonObject = dxRuntimeContext.getData();
            if (jsonObject != null) {
                // fastjson maps the trackInfo entry onto TrackInfoDo. A missing entry gives null,
                // and no click is sent.
                TrackInfoDo trackInfo = jsonObject.getObject("trackInfo", TrackInfoDo.class);
                if (trackInfo != null) {
                    ClickHelper.clickComponent("clickRecommend", trackInfo);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }
}

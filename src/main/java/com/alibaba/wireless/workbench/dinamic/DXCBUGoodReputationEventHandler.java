/*
 * DinamicX event handler that asks the user to score the app in a market. handleEvent reads the
 * "android_market_score" entry from the Spacex config under the AndroidPluginList key. It passes
 * that entry, with the runtime context's Context, to ScoreUtil.scoreApplicationMarket.
 */
package com.alibaba.wireless.workbench.dinamic;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ScoreUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBUGoodReputationEventHandler extends DXAbsEventHandler {
    /**
     * Event identifier constant for this handler.
     */
    public static final long DX_EVENT_CBUGOODREPUTATION = -2685619105527524193L;

    @Override
    public void prepareBindEventWithArgs(Object[] args,
                                         DXRuntimeContext dxRuntimeContext) {
        // Only delegates to the base class and prepares nothing of its own.
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext context) {
        // The event and args are ignored. The cast throws ClassCastException if the stored config
        // is not a JSONObject.
        JSONObject scoreConfig = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.AndroidPluginList", "android_market_score");
        ScoreUtil.scoreApplicationMarket(context.getContext(), scoreConfig);
    }
}

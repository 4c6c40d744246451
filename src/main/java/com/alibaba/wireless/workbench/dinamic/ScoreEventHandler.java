/*
 * Dinamic event handler that runs the same market-score flow for the older engine. After the base
 * handling, it reads the "android_market_score" config and passes it with the view's Context to
 * ScoreUtil.scoreApplicationMarket.
 */
package com.alibaba.wireless.workbench.dinamic;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ScoreUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class ScoreEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        // The base handling runs first, and eventName, eventParams and data are not used
        // afterwards.
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        JSONObject scoreConfig = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.AndroidPluginList", "android_market_score");
        ScoreUtil.scoreApplicationMarket(view.getContext(),scoreConfig);
    }
}

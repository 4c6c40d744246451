/*
 * Older Dinamic handler for the same two home actions, insertCard and scrollToGuess. handleEvent
 * first copies the action name and spmc from the params list into instance fields, then the base
 * class calls onEvent only when the context is a JSONObject. onEvent and the delayed insertCard
 * read those fields rather than their own arguments, so they depend on handleEvent having run
 * first on this instance.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.guess.event.InsertCardEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeEvent extends HomeBaseEvent {

    /**
     * Shared between handleEvent and the 1500 ms delayed insertCard; a newer event arriving in
     * that gap changes the spmc sent.
     */
    private Object params;
    private String eventName;
    private String spmc;

    @Override
    protected void onEvent(View view, JSONObject eventConfig, Object arguments) {
        super.onEvent(view, eventConfig, arguments);
        if ("insertCard".equals(eventName)) {
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    insertCard();
                    DataTrack.getInstance().customEvent("RecGuide-insertCard");
                }
            }, 1500);
        } else if ("scrollToGuess".equals(eventName)) {
            // Unlike the DinamicX handler, no spmd is passed here.
            EventBus.getDefault().post(new ScrollRecommendEvent());
            DataTrack.getInstance().customEvent("RecGuide-scrollToGuess");
        }
    }

    @Override
    public void handleEvent(View view, String eventName, Object paramsJSONArray, Object context, Object arguments) {
        try {
            params = paramsJSONArray;
            // Taken from the first params entry, not the eventName argument; any error leaves the
            // previous eventName and spmc in place.
            this.eventName = ((List) params).get(0).toString();
            // With a single entry, spmc keeps the value from an earlier event, or null if there
            // was none.
            if (params instanceof List && ((List) params).size() > 1) {
                spmc = ((List) params).get(1).toString();
            }
        } catch (Exception e) {
        }
        // Runs after the fields are set, because the base handler calls onEvent, which reads them.
        super.handleEvent(view, eventName, paramsJSONArray, context, arguments);
    }

    private void insertCard() {
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wirelesscenter.recommend.getWindvaneRecommendCard";
        api.VERSION = "1.0";

        Map<String, Object> params = new HashMap<String, Object>();
        // Reads the field at send time, which is 1500 ms after the event that scheduled the
        // request.
        params.put("spmc", spmc);
        params.put("spmdIndex", "2");

        api.put("params", params);
        api.put("scene", "newComingInsert");
        api.put("tab", "index_v9.0");

        netService.asynConnect(new NetRequest(api, POJOResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (null != netResult && netResult.isSuccess() && netResult.isApiSuccess()) {
                    BaseOutDo baseOutDo = (BaseOutDo) netResult.getData();
                    JSONObject jsonObject;
                    // Expects a BaseOutDo carrying a JSONObject payload, the same as the DinamicX
                    // handler; only a non-null card is posted, at position 2.
                    jsonObject = (JSONObject) baseOutDo.getData();
                    if (null != jsonObject) {
                        Log.e("首猜引导任务", "cardObject: " + jsonObject.toJSONString());
                        EventBus.getDefault().post(new InsertCardEvent(jsonObject, 2));
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }
}

/*
 * DinamicX event handler for home-page templates that reads an action and a value from the event
 * arguments. insertCard waits 1500 ms, then fetches a recommendation card over mtop and posts it
 * as an InsertCardEvent. scrollToGuess immediately posts a ScrollRecommendEvent. Both actions
 * record a custom DataTrack event.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.util.Log;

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
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class DXHome_eventEventHandler extends DXAbsEventHandler {

    /**
     * Identifier under which this handler is registered with DinamicX.
     */
    public final static long DX_EVENT_HOME_EVENT = 7003902022923106868L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Requires at least two arguments; String.valueOf turns a null argument into the text
        // "null", which matches no action, so it is ignored.
        String action = String.valueOf(args[0]);
        final String spmc = String.valueOf(args[1]);
        // spmc is final so the delayed runnable can capture it; the request and the tracking event
        // both fire only after the 1500 ms delay.
        if (action.equals("insertCard")) {
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    insertCard(spmc);
                    DataTrack.getInstance().customEvent("RecGuide-insertCard");
                }
            }, 1500);
        } else if (action.equals("scrollToGuess")) {
            // Uses the same second argument as spmc, here passed as the spmd of the scroll event.
            String spmd = String.valueOf(args[1]);
            EventBus.getDefault().post(new ScrollRecommendEvent(spmd));
            DataTrack.getInstance().customEvent("RecGuide-scrollToGuess");
        }
    }

    /**
     * Asynchronous request whose result arrives in onDataArrive; nothing is posted if the network
     * call or the API call fails.
     */
    private void insertCard(final String spmc) {
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wirelesscenter.recommend.getWindvaneRecommendCard";
        api.VERSION = "1.0";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("spmc", spmc);
        // Sent as a string, while the resulting InsertCardEvent uses the int 2.
        params.put("spmdIndex", "2");

        api.put("params", params);
        api.put("scene", "newComingInsert");
        api.put("tab", "index_v9.0");

        netService.asynConnect(new NetRequest(api, POJOResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (null != netResult && netResult.isSuccess() && netResult.isApiSuccess()) {
                    // Assumes the response data is a BaseOutDo whose payload is a JSONObject; a
                    // different type would throw a ClassCastException inside the callback.
                    BaseOutDo baseOutDo = (BaseOutDo) netResult.getData();
                    JSONObject jsonObject;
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

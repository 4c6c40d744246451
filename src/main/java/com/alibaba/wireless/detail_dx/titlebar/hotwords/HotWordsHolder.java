/*
 * Fetches search hot words for an offer and hands them to the title bar's search navigator.
 * sendHotWordRequest wraps the offerId in a request and sends it asynchronously through
 * NetService. When the response arrives, each entry's "keyword" is copied into a "word" field, and
 * the whole array is passed to the navigator's setWord inside a Runnable posted through Handler_.
 * Responses that are not an OdSearchHotWordResponse, or that have no "data" array, leave the
 * navigator unchanged.
 */
package com.alibaba.wireless.detail_dx.titlebar.hotwords;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.title.ODSearchNavigator;

public class HotWordsHolder {
    private final ODSearchNavigator odSearchNavigator;

    public HotWordsHolder(ODSearchNavigator odSearchNavigator){
        this.odSearchNavigator = odSearchNavigator;
    }

    public void sendHotWordRequest(String offerId){
        OdSearchHotWordRequest request = new OdSearchHotWordRequest();
        JSONObject params = new JSONObject();
        params.put("offerId", offerId);
        request.setParams(params);
        NetRequest netRequest = new NetRequest(request, OdSearchHotWordResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // instanceof is false for null, so a missing or wrongly typed payload is silently
                // ignored.
                if(netResult.getData() instanceof OdSearchHotWordResponse){
                    OdSearchHotWordResponse response = (OdSearchHotWordResponse) netResult.getData();
                    JSONArray data = response.getData().getJSONArray("data");
                    if(data != null){
                        for (int i = 0; i < data.size(); i++) {
                            // Each element is cast to JSONObject, so the array is expected to hold
                            // objects only.
                            JSONObject obj = (JSONObject) data.get(i);
                            // The objects are changed in place, so the same array carries both
                            // keys. For example, {"keyword":"cup"} becomes
                            // {"keyword":"cup","word":"cup"}.
                            obj.put("word", obj.getString("keyword"));
                        }
                        // The navigator update runs as a Runnable posted through Handler_, not
                        // directly inside this network callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                odSearchNavigator.setWord(data);
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });

    }
}

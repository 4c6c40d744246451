/*
 * Records a footprint for a mini app by running a synchronous request on a background executor.
 * addFootPrint builds an AddFootprintParam, which carries the API name, version and flags, calls
 * execute and only logs the outcome; nothing is returned to the caller. configSuccessResponse
 * pulls the "result" string out of the response's "data" object.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.utils.RunnableTask;

import java.util.HashMap;
import java.util.Map;

public class AliFootprintAddClient extends SyncRequestClient<AliFootprintAddClient.AddFootprintParam, String, JSONObject> {
    @Override
    protected JSONObject configFailureResponse(byte[] errorData) {
        // Failure data is always null here.
        return null;
    }

    @Override
    protected String configSuccessResponse(byte[] result) {
        // Returns null when "data" is absent or empty, so successData can be null even when the
        // request succeeded.
        JSONObject resultObj = JSON.parseObject(result, JSONObject.class);
        JSONObject dataObj = resultObj.getJSONObject("data");
        if(dataObj != null && !dataObj.isEmpty()) {
            return dataObj.getString("result");
        }
        return null;
    }

    public static void addFootPrint(final String appId) {
        // execute is synchronous, so the whole request runs off the calling thread.
        RunnableTask.startOnExecutor(new Runnable() {
            @Override
            public void run() {
                AliFootprintAddClient.AddFootprintParam addFootprintParam = new AliFootprintAddClient.AddFootprintParam(appId);
                AliFootprintAddClient aliFootprintAddClient = new AliFootprintAddClient();
                CommonResponse<String, JSONObject> result = aliFootprintAddClient.execute(addFootprintParam);
                if (result.success) {
                    Log.d("AddFootprintClient", "addFootPrint success result：" + result.successData);
                } else {
                    Log.d("AddFootprintClient", "addFootPrint fail result：" + result.errorMsg);
                }
            }
        });

    }

    public static class AddFootprintParam extends RequestParams {
        private String mAppId;
        public AddFootprintParam(String appId) {
            // All request settings are fixed here, so callers pass only the app id.
            this.api = "mtop.alibaba.wireless.miniapp.footprint";
            this.version = "1.0";
            this.needEncode = true;
            this.needLogin = true;
            this.mAppId = appId;
        }

        @Override
        public Map<String, Object> toMap() {
            // miniapp scene
            Map<String, Object> argsMap = new HashMap<>();
            // The keys mirror AliFavorParam except that the id goes under "miniAppId", and the
            // whole map is sent as one JSON string under "footPrintArgs".
            argsMap.put("miniAppId", mAppId);
            argsMap.put("followType", "miniApp");
            argsMap.put("followScene", mAppId);
            // 请求参数里面有个 footPrintArgs，里面是足迹的一些参数（JSON 字符串）
            HashMap<String, Object> map = new HashMap<>();
            map.put("footPrintArgs", JSON.toJSONString(argsMap));
            return map;
        }
    }
}

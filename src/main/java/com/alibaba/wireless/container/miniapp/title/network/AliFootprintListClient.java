/*
 * Fetches the user's recently used mini apps through the platform network proxy and hands a
 * TRVRecentlyModel to the callback. The request is built inline for a fixed first page; the async
 * listener then decodes the UTF-8 body, takes the "data" object and maps it onto TRVRecentlyModel,
 * so the JSON "model" array becomes the item list. Callbacks are made from inside the proxy's
 * listener.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliFootprintListClient {

    public static void requestRecentlyApp(final TRVLinkCallBack<AliFootprintListClient.TRVRecentlyModel> callBack) {

        RequestParams requestParams = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                HashMap<String, Object> argsMap = new HashMap<String, Object>();
                // Offset 0 with page size 30 always asks for the first 30 entries; offset is sent
                // as an int while pageSize is sent as a string.
                argsMap.put("offset", 0);
                argsMap.put("pageSize", "30");
                return argsMap;
            }
        };
        requestParams.api = "mtop.alibaba.wireless.miniapp.listfootprint";
        requestParams.version = "1.0";
        requestParams.needEncode = true;
        requestParams.needLogin = true;
        INetworkProxy networkProxy = RVProxy.get(INetworkProxy.class);
        networkProxy.executeAsync(requestParams, new INetworkProxy.RequestListener() {
            @Override
            public void onSuccess(ResponseDO responseDO) {
                try {
                    String result = "";

                    byte[] data = responseDO.data;
                    // A null or empty body is reported as WML_RESPONSE_DATA_NULL, the same code
                    // used when the decoded text or the "data" object is empty.
                    if (data != null && data.length > 0) {
                        result = new String(data, "utf-8");

                        if (TextUtils.isEmpty(result)) {
                            callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                            return;
                        }

                        JSONObject resObj = JSON.parseObject(result);
                        JSONObject dataObj = resObj.getJSONObject("data");
                        if (dataObj == null || dataObj.isEmpty()) {
                            callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                            return;
                        }
                        // Round-trips through a JSON string so fastjson can bind "data" to the
                        // public fields of TRVRecentlyModel; a missing "model" key leaves the list
                        // null.
                        TRVRecentlyModel resultModel = JSON.parseObject(dataObj.toJSONString(), TRVRecentlyModel.class);
                        callBack.onSuccess(resultModel);
                    } else {
                        callBack.onError("WML_RESPONSE_DATA_NULL", "WML_RESPONSE_DATA_NULL");
                    }
                } catch (Exception e) {
                    // Any exception in the try block, including one thrown by callBack.onSuccess,
                    // lands here and is reported as WML_RESPONSE_JSON_PARSE_ERROR with the
                    // exception message.
                    callBack.onError("WML_RESPONSE_JSON_PARSE_ERROR", e.getMessage());
                    Log.e("TRVLink", "requestRecentlyApp onSuccess parseObject error", e);
                }
            }

            @Override
            public void onFailure(ResponseDO responseDO) {
                // A null response still yields an onError, with the generic WML_RESPONSE_ERROR
                // code.
                if (responseDO != null) {
                    callBack.onError(responseDO.errorCode, responseDO.errorMsg);
                    Log.e("TRVLink", "requestRecentlyApp onSystemError. errorCode:" + responseDO.errorCode + ",errorMsg:" + responseDO.errorMsg);
                } else {
                    callBack.onError("WML_RESPONSE_ERROR", "WML_RESPONSE_ERROR");
                    Log.e("TRVLink", "requestRecentlyApp onSystemError mtopResponse is null");
                }
            }
        });
    }

    /**
     * Mirrors the "data" JSON: "model" holds the list, and each item's field names must match the
     * JSON keys for binding to fill them.
     */
    public static class TRVRecentlyModel implements Serializable {
        public List<RecentlyItem> model;
        public static class RecentlyItem implements Serializable {
            public String miniappId;
            public String miniappName;
            public String miniappUrl;
            public String miniappIcon;
        }
    }

    /**
     * Result callback for requestRecentlyApp; errorCode is either a WML_ code set in this class or
     * the code from the failed response.
     */
    public interface TRVLinkCallBack<T>  {
        void onSuccess(T result);
        void onError(String errorCode, String errorMessage);
    }


}

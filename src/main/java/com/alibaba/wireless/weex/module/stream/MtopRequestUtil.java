/*
 * Static helpers for a single data request from a Weex page. They parse a JSON request description
 * into AliServerParams, turn those into a NetRequest, and turn a reply or raw data into the string
 * passed to a bridge callback. Failures reach the page as JSON with an errorCode instead of being
 * dropped: -1 for no result, -2 for no body, -3 for empty data, or the code and message from the
 * reply's ret list. Every callback is posted through Handler_.
 */
package com.alibaba.wireless.weex.module.stream;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MtopRequestUtil {
    public static NetRequest buildRequest(AliServerParams params) {
        // No instance is passed to the api factory in this form.
        return buildRequest(params, null);
    }

    public static NetRequest buildRequest(AliServerParams params, WXSDKInstance instance) {

        // A null params or empty api gives null, and no request is made.
        if (null == params || TextUtils.isEmpty(params.api)) {
            return null;
        }
        // The factory's fields come first, and the parsed data entries are written over them.
        HashMap paramsMap = AliWeexMtopApiFactory.newInstance(instance, params.api, params.v, params.ecode);
        Map<String, String> data = params.getData();
        for (String key : data.keySet()) {
            paramsMap.put(key, data.get(key));
        }
        NetRequest request = new NetRequest(paramsMap, Map.class);
        request.setUseCacheAfterNetRequestFail(true);
        return request;
    }

    public static AliServerParams parseParams(String jsonParams, AliWXSDKInstance aliWXSDKInstance) {
        try {
            AliServerParams params = new AliServerParams();
            JSONObject jsonObject = new JSONObject(jsonParams);
            // api is required: without it getString throws and null is returned. isSec is on
            // unless sent as 0, post, ecode and isHttps are off unless nonzero, and timer defaults
            // to 500.
            params.api = jsonObject.getString("api");
            params.v = jsonObject.optString("v", "*");
            params.post = jsonObject.optInt("post", 0) != 0;
            params.ecode = jsonObject.optInt("ecode", 0) != 0;
            params.isSec = jsonObject.optInt("isSec", 1) != 0;
            params.isHttps = jsonObject.optInt("isHttps", 0) != 0;
            params.ttid = jsonObject.optString("ttid");
            params.timer = jsonObject.optInt("timer", 500);
            // Without a param object the data stays empty, and the request carries only the
            // factory's fields.
            JSONObject paramObject = jsonObject.optJSONObject("param");
            if (paramObject != null) {
                paramObject.put("isGray", Boolean.toString(Global.isGray()));
                Map globalDataMap = (Map) GlobalParam.getParams().clone();
                // Each instance param is put into the global map on its own as well as inside
                // traceParam. For {a=1, b=2} the map gains a, b and traceParam a=1&b=2. The
                // non-empty check guarantees an & to delete.
                if (null != params.api && params.api.contains("getComponentData") && null != aliWXSDKInstance && null != aliWXSDKInstance.getParamMap() && 0 < aliWXSDKInstance.getParamMap().size()) {
                    StringBuilder traceParam = new StringBuilder();
                    for (Map.Entry<String, String> entry : aliWXSDKInstance.getParamMap().entrySet()) {
                        traceParam.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                        globalDataMap.put(entry.getKey(), entry.getValue());
                    }
                    traceParam.deleteCharAt(traceParam.lastIndexOf("&"));
                    globalDataMap.put("traceParam", traceParam.toString());
                }
                // Any param key the page sent is replaced by the JSON of the global map.
                paramObject.put("param", JSON.toJSONString(globalDataMap));
                // Every key of the object, including the added isGray and param, becomes one data
                // entry of the request.
                Iterator<String> iter = paramObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    params.addData(key, paramObject.getString(key));
                }
            }
            return params;
        } catch (JSONException e) {
            WXLogUtils.e("parseParams error, param=" + jsonParams);
            return null;
        }
    }

    public static void handleResponseData(final String instanceId, final String callback, String data) {
        final com.alibaba.fastjson.JSONObject resultObj = new com.alibaba.fastjson.JSONObject();
        String netResultData = data;
        // Empty input or an empty object is reported as errorCode -3. Anything else is passed to
        // the callback unchanged.
        if (TextUtils.isEmpty(data) || data.equals("{}")) {
            resultObj.put("errorCode", "-3");
            netResultData = resultObj.toJSONString();
        }
        final String resultString = netResultData;
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                WXBridgeManager.getInstance().callback(instanceId, callback, resultString);
            }
        });
    }

    public static void handleNetResult(NetResult data, final String instanceId, final String callback) {
        final com.alibaba.fastjson.JSONObject resultObj = new com.alibaba.fastjson.JSONObject();
        String netResultData = "";
        // -1 means there was no result at all, and -2 means a result without a body.
        if (null == data) {
            resultObj.put("errorCode", "-1");
            netResultData = resultObj.toJSONString();
        } else if (null == data.getBytedata()) {
            resultObj.put("errorCode", "-2");
            netResultData = resultObj.toJSONString();
        } else {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            try {
                // A body that fails to parse, or parses to null, leaves an empty object. The code
                // below then finds no data and no ret and reports -3.
                jsonObject = JSON.parseObject(new String(data.getBytedata()));
                if (null == jsonObject) {
                    jsonObject = new com.alibaba.fastjson.JSONObject();
                }
            } catch (Throwable t) {
                Log.e("roc", "mtop response data invalid");
            }
            netResultData = jsonObject.getString("data");
            // Missing data or {} is replaced by an error object. Non-empty data goes to the
            // callback as text.
            if (TextUtils.isEmpty(netResultData) || netResultData.equals("{}")) {
                JSONArray errorArray = jsonObject.getJSONArray("ret");
                if (null != errorArray) {
                    for (Object object : errorArray) {
                        String parmString = object.toString();
                        if (null != parmString && !TextUtils.isEmpty(parmString)) {
                            // Entries look like CODE::message, so ["E1::busy"] gives
                            // {"errorCode":"E1","msg":"busy"}. Entries without :: are skipped, and
                            // a later matching entry overwrites an earlier one. If none match, the
                            // callback gets {}.
                            String[] retArray = parmString.split("::");
                            if (1 < retArray.length) {
                                resultObj.put("errorCode", retArray[0]);
                                resultObj.put("msg", retArray[1]);
                            }
                        }
                    }
                    netResultData = resultObj.toJSONString();
                } else {
                    // A reply with neither data nor a ret list is reported as -3.
                    resultObj.put("errorCode", "-3");
                    netResultData = resultObj.toJSONString();
                }
            }
        }
        final String resultString = netResultData;
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                WXBridgeManager.getInstance().callback(instanceId, callback, resultString);
            }
        });
    }
}

/*
 * Collects component data requests from a Weex page, sends them as one merged network call and
 * hands each component its part of the reply. addMtopRequest parses a JSON request description and
 * stores it by component id. sendMtopRequest copies the stored entries, builds one request from
 * them through buildMtopRequest and buildRequest, and posts a bridge callback for each component
 * when the reply arrives. The stored map is used both by callers and by the network callback, so
 * every read and write holds a lock on it. The api name, version and flags for the merged call are
 * kept in fields and come from the last entry visited.
 */
package com.alibaba.wireless.weex.module.stream;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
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

public class MtopRequestManager {

    /**
     * Pending requests keyed by component id. A second request for the same id replaces the first.
     * The map also serves as the lock for every access.
     */
    private HashMap<String, AliComponentParams> mComponentParams;

    /**
     * Passed to the api factory and used for the trace parameter. Callbacks go to the id of the
     * instance given to sendMtopRequest, not necessarily this one.
     */
    private WXSDKInstance mInstance;

    /**
     * Copied from the last entry that buildMtopRequest visits. They are not reset between builds,
     * so with an empty map they keep the previous build's values.
     */
    private String version;
    private String apiName;

    private boolean needLogin;

    private boolean needEcode;


    public MtopRequestManager(WXSDKInstance instance) {
        mInstance = instance;
        mComponentParams = new HashMap<String, AliComponentParams>();
    }

    public void addMtopRequest(String serverParam, String callback) {
        // A null result means the JSON was malformed or lacked an api field, and the request is
        // dropped without notice.
        AliComponentParams param = parseParams(serverParam, callback);
        if (param == null) {
            return;
        }
        synchronized (mComponentParams) {
            mComponentParams.put(param.componentIds, param);
        }
    }

    /**
     * Nothing is sent when no stored request has an api name. Sent requests are removed only after
     * a reply with a body arrives, so a failed call leaves the requests queued for the next send.
     */
    public void sendMtopRequest(final WXSDKInstance instance) {
        // Building and copying under one lock makes the request and the copy describe the same
        // entries, even while addMtopRequest runs on another thread.
        final NetRequest request;
        final HashMap<String, AliComponentParams> sentParams;
        synchronized (mComponentParams) {
            request = buildMtopRequest();
            sentParams = new HashMap<String, AliComponentParams>(mComponentParams);
        }
        if (request == null) {
            Log.e("MtopRequestManager", "build Request fail:" + sentParams.toString());
            return;
        }
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }

            @Override
            public void onDataArrive(final NetResult result) {
                if (result == null) {
                    return;
                }
                // A reply without a body leaves every entry queued.
                if (result.getBytedata() != null) {
                    JSONObject dataObject;
                    try {
                        JSONObject rootObject = JSON.parseObject(new String(result.getBytedata()));
                        // The reply's data field is parsed again as an object keyed by component
                        // id. A parse error or missing data ends handling with no callbacks and no
                        // removal.
                        dataObject = rootObject == null ? null : JSON.parseObject(rootObject.getString("data"));
                    } catch (RuntimeException e) {
                        return;
                    }
                    if (dataObject == null) {
                        return;
                    }

                    for (final AliComponentParams params : sentParams.values()) {
                        // Example: with data {"c1":{"x":1},"c2":""}, c1's callback receives
                        // {"x":1} and c2 is skipped because its value is empty. Skipped entries
                        // are still removed below.
                        final String componentData = dataObject.getString(params.componentIds);
                        final String callbackId = params.callbackId;
                        if (TextUtils.isEmpty(componentData)) {
                            continue;
                        }
                        // Callbacks are posted through Handler_ rather than invoked directly from
                        // onDataArrive.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                WXBridgeManager.getInstance().callback(instance.getInstanceId(), callbackId, componentData == null ? "{}" : componentData);
                            }
                        });
                    }
                    // The sent entries are removed after the callbacks are posted. A later
                    // addMtopRequest therefore starts a new batch.
                    synchronized (mComponentParams) {
                        for (Map.Entry<String, AliComponentParams> entry : sentParams.entrySet()) {
                            // Identity check: if addMtopRequest replaced this id while the call
                            // was in flight, the newer entry stays queued.
                            if (mComponentParams.get(entry.getKey()) == entry.getValue()) {
                                mComponentParams.remove(entry.getKey());
                            }
                        }
                    }
                }
            }
        });
    }

    private NetRequest buildMtopRequest() {
        // The caller must hold the mComponentParams lock, since this iterates the live map.
        Iterator<AliComponentParams> iterator = mComponentParams.values().iterator();
        JSONArray jsonArray = new JSONArray();
        Map<String, String> paramMap = new HashMap<String, String>();
        Map globalDataMap = (Map) GlobalParam.getParams().clone();
        while (iterator.hasNext()) {
            AliComponentParams params = iterator.next();
            // Each entry's param map becomes one element of the array sent as componentParams.
            // With no entries the array is empty.
            jsonArray.add(params.param);
            // HashMap order is unspecified, so when entries carry different apis or versions, the
            // one visited last decides the request.
            apiName = params.API_NAME;
            version = params.VERSION;
            needLogin = params.NEED_SESSION;
            needEcode = params.NEED_ECODE;
        }
        paramMap.put("componentParams", JSON.toJSONString(jsonArray));
        if (null != apiName && apiName.contains("getComponentData")) {
            AliWXSDKInstance aliWXSDKInstance = null;
            if(mInstance instanceof AliWXSDKInstance
                    ){
                aliWXSDKInstance = (AliWXSDKInstance)mInstance;
            }
            // Joins the instance's params as key=value pairs. For {a=1, b=2} the builder holds
            // a=1&b=2& and the last & is removed, giving a=1&b=2 (order follows the map). The map
            // is non-empty here, so an & always exists to delete.
            if (null != aliWXSDKInstance && null != aliWXSDKInstance.getParamMap() && 0 < aliWXSDKInstance.getParamMap().size()) {
                StringBuilder traceParam = new StringBuilder();
                for (Map.Entry<String, String> entry : aliWXSDKInstance.getParamMap().entrySet()) {
                    traceParam.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
                traceParam.deleteCharAt(traceParam.lastIndexOf("&"));
                globalDataMap.put("traceParam", traceParam.toString());
            }
        }
        // The global parameters, plus traceParam when it was added, are sent as one JSON string
        // under param.
        paramMap.put("param", JSON.toJSONString(globalDataMap)
        );
        paramMap.put("isGray", Boolean.toString(Global.isGray()));
        return buildRequest(paramMap);
    }

    private NetRequest buildRequest(Map<String, String> paramsData) {
        // Without an api name no request is built, and sendMtopRequest logs and returns.
        if (paramsData == null || TextUtils.isEmpty(apiName)) {
            return null;
        }
        // Keys from paramsData are written over the factory's map, so a same-named factory entry
        // is replaced.
        HashMap paramsMap = AliWeexMtopApiFactory.newInstance(mInstance, apiName, version, needEcode);
        for (String key : paramsData.keySet()) {
            paramsMap.put(key, paramsData.get(key));
        }

        NetRequest request = new NetRequest(paramsMap, Map.class);
        return request;
    }

    private static AliComponentParams parseParams(String jsonParams, String callback) {
        try {
            // Only api is required: getString throws when it is missing, and the method returns
            // null. v defaults to *, and ecode and session are true for any nonzero number.
            AliComponentParams params = new AliComponentParams();
            org.json.JSONObject rootJsonObject = new org.json.JSONObject(jsonParams);
            params.API_NAME = rootJsonObject.getString("api");
            params.VERSION = rootJsonObject.optString("v", "*");
            params.NEED_ECODE = rootJsonObject.optInt("ecode", 0) != 0;
            params.NEED_SESSION = rootJsonObject.optInt("session", 0) != 0;
            params.callbackId = callback;
            org.json.JSONObject paramJsonObject = rootJsonObject.optJSONObject("componentParams");
            // Without a componentParams object, the component id, page id and param keep the
            // values a new AliComponentParams holds.
            if (paramJsonObject != null) {
                params.componentIds = paramJsonObject.optString("componentId");
                params.pageId = paramJsonObject.optString("pageId");
                params.param = parserToMap(paramJsonObject);
            }
            return params;
        } catch (JSONException e) {
            WXLogUtils.e("parseParams error, param=" + jsonParams);
            return null;
        }
    }

    /**
     * Flattens one level of a JSON object into text values. {"componentId":"c1","n":3,"o":{"x":1}}
     * gives componentId=c1, n=3 and o={"x":1}, each as a string.
     */
    public static Map parserToMap(org.json.JSONObject jsonObject) throws JSONException {
        Map paramsMap = new HashMap();
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            paramsMap.put(key, jsonObject.get(key).toString());
        }
        return paramsMap;
    }


}

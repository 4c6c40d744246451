/*
 * Builds key/value maps describing a cache action on a network response and sends them to DLog's
 * info level under one fixed tag, with the action type supplied by the caller. Both methods take
 * the API name and request data from an optional MtopRequest and serialize the response body with
 * fastjson. Any exception thrown while building or sending an entry is printed and swallowed, so
 * logging does not break the caller's flow.
 */
package com.alibaba.wireless.net.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public class NetLog {
    private static final String TAG = "NetServiceSupportByMtopSDK";
    public final static String SAVE_CACHE = "12000";
    public final static String SAVE_CACHE_BY_ETAG = "12001";
    public final static String USE_CACHE_BY_PLUGIN = "11000";
    public final static String USE_CACHE_BY_ETAG = "11001";
    public final static String USE_CACHE_BY_304 = "11002";
    public final static String USE_CACHE_BY_REQUEST_FAILED = "11003";
    public final static String USE_CACHE_BY_CDN_FAILED = "11004";
    /**
     * request may be null, in which case apiName stays "" and data is null. netResult and
     * mNetRequest are dereferenced without checks, so a null there throws inside the try and the
     * entry is dropped after its stack trace is printed.
     */
    public static void responseCache(String actionType, String cacheKey, MtopRequest request, NetRequest mNetRequest, NetResult netResult, String msg, String plugin){
        try {
            Map<String, String> info = new HashMap<>(7);
            String apiName = "";
            if (request != null) {
                apiName = request.getApiName();
            }
            info.put("apiName", apiName);
            info.put("cacheKey", cacheKey);
            info.put("responseCode", String.valueOf(netResult.responseCode));
            info.put("data", request != null ? request.getData() : null);
            // The body is logged as fastjson text, so a null data field is recorded as the string
            // "null".
            info.put("result", JSON.toJSONString(netResult.data));
            info.put("useCacheBeforeNetRequest", String.valueOf(mNetRequest.isUseCacheBeforeNetRequest()));
            info.put("useCacheAfterNetRequestFail", String.valueOf(mNetRequest.isUseCacheAfterNetRequestFail()));
            info.put("msg", msg);
            info.put("plugin", plugin);
            DLog.i(TAG, actionType, info, apiName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the same request and response fields as responseCache plus an isSucceed flag, but
     * not the two cache-policy flags or msg.
     */
    public static void saveCache(String actionType, String cacheKey, MtopRequest request, NetRequest mNetRequest, NetResult netResult, String plugin, boolean isSuccess){
        try {
            Map<String, String> info = new HashMap<>(5);
            String apiName = "";
            if (request != null) {
                apiName = request.getApiName();
            }
            info.put("apiName", apiName);
            info.put("cacheKey", cacheKey);
            info.put("responseCode", String.valueOf(netResult.responseCode));
            info.put("data", request != null ? request.getData() : null);
            info.put("result", JSON.toJSONString(netResult.data));
            info.put("plugin", plugin);
            info.put("isSucceed", String.valueOf(isSuccess));
            DLog.i(TAG, actionType, info, apiName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Fetches three kinds of find-factory data (search conditions, personal conditions and leaf
 * categories) from one mtop widget service, and hands the parsed DTO to a listener supplied by the
 * caller. Each kind is chosen by a different cid. The static flag
 * HomeDataBindingManager.requestFromNet picks the route. When it is false, only the shared cache
 * is read. When it is true, an asynchronous POST is sent: a successful response's "result" object
 * is stored in the cache as a JSON string and then parsed, and a failed one falls back to that
 * cached string. All three methods share one cache, with keys built by getCacheKey from a per-kind
 * prefix and the category id.
 */
package com.alibaba.wireless.home.findfactory.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.home.findfactory.dto.FactoryRecommendLeafCateDto;
import com.alibaba.wireless.home.findfactory.dto.ZgcPersonalConditionDto;
import com.alibaba.wireless.home.findfactory.dto.ZgcWirelessSearchConditionDto;
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;
import java.util.Map;

public class RequestCenter {
    /**
     * Every request goes to this single mtop API; the kind of data comes from the cid put into the
     * request, not from the URL.
     */
    private static final String URL = "mtop.taobao.widgetService.getJsonComponent";
    /**
     * Holds the raw JSON string of the last good response for each key; only String values are
     * read back, see getCache.
     */
    private static final ContainerCache CACHE = new ContainerCache("KEY_FIND_FACTORY");

    /**
     * Callback for all three fetches; on the cache-only route, and on a failed call with no cached
     * data, it receives null.
     */
    public interface RequestListener<T> {
        void onDataArrive(T entry);
    }

    /**
     * Loads search conditions for cateId. leafCateId goes into the request params but not into the
     * cache key, so different leaf ids under one cateId share one cache slot and overwrite it.
     * Example: cateId "12" uses key "ZgcWirelessSearchCondition_12".
     */
    public static void getSearchCondition(String cateId, String leafCateId, final RequestListener<ZgcWirelessSearchConditionDto> requestListener) {
        final String cacheKey = getCacheKey("ZgcWirelessSearchCondition", cateId);
        // On the cache-only route, the listener is called synchronously, before this method
        // returns, with the parsed cache entry or null, and no request is sent.
        if (!HomeDataBindingManager.requestFromNet) {
            String value = getCache(cacheKey);
            if (value != null) {
                ZgcWirelessSearchConditionDto entry =
                        JSON.parseObject(value, ZgcWirelessSearchConditionDto.class);
                requestListener.onDataArrive(entry);
            } else {
                requestListener.onDataArrive(null);
            }
            return;
        }
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest(URL);
        // The cid value selects which server component answers; methodName names the call made on
        // it.
        mtopApi.put("cid", "ZgcWirelessSearchCondition:ZgcWirelessSearchCondition");
        mtopApi.put("methodName", "execute");
        // This plain map is nested under "params", so the server receives loadFrom, cateId and
        // leafCateId together as one object.
        Map params = new HashMap();
        params.put("loadFrom", "WirelessNative");
        params.put("cateId", cateId);
        params.put("leafCateId", leafCateId);
        mtopApi.put("params", params);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        // The request is sent as POST, and the reply is parsed into a POJOResponse whose getData
        // gives the JSON body.
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Both a network-level success and an API-level success are required; anything
                // else goes to the cache fallback below.
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    POJOResponse data = (POJOResponse) netResult.getData();
                    if (data != null) {
                        JSONObject dataJsonObject = data.getData();
                        if(dataJsonObject != null){
                            // Only the "result" sub-object is kept. It is serialized once, so the
                            // same string both refreshes the cache and is parsed, keeping cached
                            // and delivered data identical.
                            JSONObject resultJsonObject = dataJsonObject.getJSONObject("result");
                            String resultStr = resultJsonObject.toJSONString();
                            // Written before the listener runs, so a cache-only call made from
                            // inside the listener already sees this response.
                            putCache(cacheKey, resultStr);
                            ZgcWirelessSearchConditionDto entry = JSON.parseObject(resultStr, ZgcWirelessSearchConditionDto.class);
                            requestListener.onDataArrive(entry);
                        }
                    }
                } else {
                    // After a failed call, the last string cached for this key is used; if none
                    // was ever stored, the listener gets null.
                    String value = getCache(cacheKey);
                    if (value != null) {
                        ZgcWirelessSearchConditionDto entry =
                                JSON.parseObject(value, ZgcWirelessSearchConditionDto.class);
                        requestListener.onDataArrive(entry);
                    } else {
                        requestListener.onDataArrive(null);
                    }
                }
            }

            @Override
            public void onProgress(String message, int progress, int total) {
            }
        });
    }

    /**
     * Same flow as getSearchCondition, with cid and key prefix ZgcPersonalCondition; leafCateId
     * again stays out of the cache key.
     */
    public static void getPersonalCondition(String cateId, String leafCateId, final RequestListener<ZgcPersonalConditionDto> requestListener) {
        final String cacheKey = getCacheKey("ZgcPersonalCondition", cateId);
        if (!HomeDataBindingManager.requestFromNet) {
            String value = getCache(cacheKey);
            if (value != null) {
                ZgcPersonalConditionDto entry =
                        JSON.parseObject(value, ZgcPersonalConditionDto.class);
                requestListener.onDataArrive(entry);
            } else {
                requestListener.onDataArrive(null);
            }
            return;
        }
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest(URL);
        mtopApi.put("cid", "ZgcPersonalCondition:ZgcPersonalCondition");
        mtopApi.put("methodName", "execute");
        Map params = new HashMap();
        params.put("loadFrom", "WirelessNative");
        params.put("cateId", cateId);
        params.put("leafCateId", leafCateId);
        mtopApi.put("params", params);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    POJOResponse data = (POJOResponse) netResult.getData();
                    if (data != null) {
                        JSONObject dataJsonObject = data.getData();
                        if(dataJsonObject != null){
                            JSONObject resultJsonObject = dataJsonObject.getJSONObject("result");
                            String resultStr = resultJsonObject.toJSONString();
                            putCache(cacheKey, resultStr);
                            ZgcPersonalConditionDto entry = JSON.parseObject(resultStr, ZgcPersonalConditionDto.class);
                            requestListener.onDataArrive(entry);
                        }
                    }
                } else {
                    String value = getCache(cacheKey);
                    if (value != null) {
                        ZgcPersonalConditionDto entry =
                                JSON.parseObject(value, ZgcPersonalConditionDto.class);
                        requestListener.onDataArrive(entry);
                    } else {
                        requestListener.onDataArrive(null);
                    }
                }
            }

            @Override
            public void onProgress(String message, int progress, int total) {
            }
        });
    }

    /**
     * Same flow for leaf categories, keyed only by cateId. Example: an empty cateId gives key
     * "FactoryRecommendLeafCate_", and a null one gives "FactoryRecommendLeafCate_null", since
     * string concatenation prints null as that text.
     */
    public static void getLeafCate(String cateId, final RequestListener<FactoryRecommendLeafCateDto> requestListener) {
        final String cacheKey = getCacheKey("FactoryRecommendLeafCate", cateId);
        if (!HomeDataBindingManager.requestFromNet) {
            String value = getCache(cacheKey);
            if (value != null) {
                FactoryRecommendLeafCateDto entry =
                        JSON.parseObject(value, FactoryRecommendLeafCateDto.class);
                requestListener.onDataArrive(entry);
            } else {
                requestListener.onDataArrive(null);
            }
            return;
        }
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest(URL);
        mtopApi.put("cid", "FactoryRecommendLeafCate:FactoryRecommendLeafCate");
        mtopApi.put("methodName", "execute");
        Map params = new HashMap();
        params.put("loadFrom", "WirelessNative");
        // cateId is sent only when it is non-empty, so a null or empty id yields params holding
        // just loadFrom.
        if (!TextUtils.isEmpty(cateId)) {
            params.put("cateId", cateId);
        }
        mtopApi.put("params", params);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    POJOResponse data = (POJOResponse) netResult.getData();
                    if (data != null) {
                        JSONObject dataJsonObject = data.getData();
                        if(dataJsonObject != null){
                            JSONObject resultJsonObject = dataJsonObject.getJSONObject("result");
                            String resultStr = resultJsonObject.toJSONString();
                            putCache(cacheKey, resultStr);
                            FactoryRecommendLeafCateDto entry = JSON.parseObject(resultStr, FactoryRecommendLeafCateDto.class);
                            requestListener.onDataArrive(entry);
                        }
                    }
                } else {
                    String value = getCache(cacheKey);
                    if (value != null) {
                        FactoryRecommendLeafCateDto entry =
                                JSON.parseObject(value, FactoryRecommendLeafCateDto.class);
                        requestListener.onDataArrive(entry);
                    } else {
                        requestListener.onDataArrive(null);
                    }
                }
            }

            @Override
            public void onProgress(String message, int progress, int total) {
            }
        });
    }

    /**
     * Joins prefix and id with an underscore, e.g. ("ZgcPersonalCondition", "7") gives
     * "ZgcPersonalCondition_7".
     */
    private static String getCacheKey(String originKey, String cateId) {
        return originKey + "_" + cateId;
    }

    private static void putCache(String key, String value) {
        CACHE.put(key, value);
    }

    /**
     * Returns the stored value only when it is a String; a missing key and a value of any other
     * type both read as null, which callers treat as a cache miss.
     */
    private static String getCache(String key) {
        Object object = CACHE.getAsObject(key);
        if (object instanceof String) {
            return (String) object;
        }
        return null;
    }
}

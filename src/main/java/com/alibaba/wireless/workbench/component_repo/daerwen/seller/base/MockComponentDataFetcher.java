/*
 * Sends a component data request built from the same data-binding fields as ComponentDataFetcher.
 * Instead of DataFetcher, it goes through NetService with a ComponentDataRequest wrapped in a
 * custom PageConfigNetRequest. buildMtopRequest packs version, param, isGray and componentParams
 * into an AliWeexMtopApi. getComponentData copies those into a ComponentDataRequest, and
 * asyncInvokeRemote starts the asynchronous call whose result reaches the listener.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.etag.AliEtag;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.request.PageConfigNetRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MockComponentDataFetcher {


    /**
     * Returns without sending anything when the binding string yields no data source. rocComponent
     * must not be null.
     */
    public static void getComponentData(PageComponent pageComponent,
                                        RocComponent rocComponent, NetDataListener listener,
                                        Map<String, String> params, boolean isCache) {
        AliWeexMtopApi api = buildMtopRequest(pageComponent, rocComponent,
                params);
        if (api == null) {
            return;
        }
        getComponentData(api, listener, isCache);
    }


    @SuppressWarnings("rawtypes")
    public static void getComponentData(AliWeexMtopApi aliWeexMtopApi,
                                        NetDataListener listener, boolean isCache) {
        // The request receives only VERSION and the three string fields. API_NAME and NEED_ECODE
        // set in buildMtopRequest are not copied here.
        ComponentDataRequest request = new ComponentDataRequest();
        request.VERSION = aliWeexMtopApi.VERSION;

        request.param = (String) aliWeexMtopApi.get("param");
        // isGray was stored with Boolean.toString, so this reads back true or false. A missing
        // value, as when buildRequest copied nothing, parses as false.
        request.isGray = Boolean.valueOf((String) aliWeexMtopApi.get("isGray"));
        request.componentParams = (String) aliWeexMtopApi
                .get("componentParams");

        asyncInvokeRemote(request, ComponentDataResponse.class, listener,
                isCache);
    }


    /**
     * Wraps any request object in a PageConfigNetRequest for the given response class. It passes
     * isCache to setUseCacheBeforeNetRequest, starts the connection with the listener, and returns
     * the request object of the running call.
     */
    public static NetRequest asyncInvokeRemote(Object request,
                                               Class responseClass, NetDataListener listener,
                                               boolean isCache) {
        NetService netService = ServiceManager.get(NetService.class);
        PageConfigNetRequest netRequest = new PageConfigNetRequest(request,
                responseClass) {
            // Random key so a cached response is never reused
            @Override
            public String getCacheKey(String request) {
                return "mock-" + new Random().nextDouble() + "-" + new Random().nextDouble() + "-" + new Random().nextDouble();
            }

            @Override
            public String getEtagCacheTime() {
                return super.getEtagCacheTime();
            }

            // Etags handed to this request are ignored, so no etag state is kept for it.
            @Override
            public void setAliEtag(AliEtag aliEtag) {

            }
        };
        netRequest.setUseCacheBeforeNetRequest(isCache);
        netService.asynConnect(netRequest, listener);
        return netRequest;
    }


    /**
     * Extracts the same fields as ComponentDataFetcher, except that caller params are not written
     * into the component's param object. They only reach the merged page-level param map.
     */
    private static AliWeexMtopApi buildMtopRequest(PageComponent pageComponent,
                                                   RocComponent rocComponent, Map<String, String> params) {
        JSONArray componentParams = new JSONArray();
        Map<String, String> requestParam = new HashMap<String, String>();
        HashMap<String, Object> dataSrc = DataBindingUtil
                .getDataBinding(rocComponent.getDataBinding());
        if (dataSrc == null) {
            return null;
        }

        String apiName = (String) dataSrc.get("apiName");
        String apiVersion = (String) dataSrc.get("apiVersion");
        // Encryption is turned off only when needEcode equals the string false.
        boolean noNeedEcode = dataSrc.containsKey("needEcode")
                && "false".equals(dataSrc.get("needEcode"));
        AliWeexMtopApi mtopApi = new AliWeexMtopApi();
        mtopApi.API_NAME = apiName;
        mtopApi.VERSION = apiVersion;
        mtopApi.NEED_ECODE = !noNeedEcode;
        // A binding without param still yields a one-element array, serialized as [null].
        componentParams.add(dataSrc.get("param"));
        requestParam.put("componentParams", JSON.toJSONString(componentParams));

        // Precedence on key clashes: global params first, then caller params, then page URL
        // params, each later putAll overwriting the earlier ones.
        Map<String, String> param = (Map<String, String>) GlobalParam
                .getParams().clone();
        if (params != null && params.size() > 0) {
            param.putAll(params);
        }

        if (pageComponent != null) {
            Map<String, String> pageUrlMap = pageComponent
                    .getPageUrlParams();
            if (pageUrlMap != null && pageUrlMap.size() > 0) {
                param.putAll(pageUrlMap);
            }
        }

        requestParam.put("param", JSON.toJSONString(param));
        // Stored as the string true or false so getComponentData can read it back with
        // Boolean.valueOf.
        requestParam.put("isGray", Boolean.toString(Global.isGray()));

        buildRequest(mtopApi, requestParam);

        return mtopApi;
    }

    private static void buildRequest(AliWeexMtopApi mtopApi,
                                     Map<String, String> params) {
        // With an empty API_NAME nothing is copied. getComponentData then reads null for param and
        // componentParams and false for isGray.
        if (params != null && !TextUtils.isEmpty(mtopApi.API_NAME)) {
            for (String key : params.keySet()) {
                mtopApi.put(key, params.get(key));
            }
        }
    }
}

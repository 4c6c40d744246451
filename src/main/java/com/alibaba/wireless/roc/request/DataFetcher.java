/*
 * Builds ComponentDataRequest objects for component data and hands them to
 * RocFetcher.asyncInvokeRemote with the caller's listener and cache choice. One path copies the
 * version and the param, isGray and componentParams fields out of an MtopRequest's JSON data. The
 * other reads the same keys from an AliWeexMtopApi and can pass extra API params.
 */
package com.alibaba.wireless.roc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public class DataFetcher extends RocFetcher {
    public static void getComponentData(final MtopRequest request, final NetDataListener listener, final boolean useCache){
        ComponentDataRequest componentDataRequest = new ComponentDataRequest();
        componentDataRequest.VERSION = request.getVersion();
        // The MtopRequest data is parsed as a JSON object string, and isGray is read from it as a
        // JSON boolean.
        JSONObject jsonObject = JSON.parseObject(request.getData());
        componentDataRequest.param = jsonObject.getString("param");
        componentDataRequest.isGray = jsonObject.getBoolean("isGray");
        componentDataRequest.componentParams = jsonObject.getString("componentParams");

        RocFetcher.asyncInvokeRemote(componentDataRequest, ComponentDataResponse.class, listener, useCache);
    }

    public static void getComponentData(final AliWeexMtopApi aliWeexMtopApi, final NetDataListener listener, final boolean useCache){
        // Delegates with no extra API params, so RocFetcher does not call setApiParams.
        getComponentData(aliWeexMtopApi, listener, useCache, null);
    }

    public static void getComponentData(final AliWeexMtopApi aliWeexMtopApi, final NetDataListener listener, final boolean useCache, HashMap<String, String> apiParams){
        ComponentDataRequest componentDataRequest = new ComponentDataRequest();
        componentDataRequest.VERSION = aliWeexMtopApi.VERSION;
        componentDataRequest.param = (String)aliWeexMtopApi.get("param");
        // Here isGray arrives as text, so only a case-insensitive "true" sets it; null or any
        // other string gives false.
        componentDataRequest.isGray = Boolean.valueOf((String) aliWeexMtopApi.get("isGray"));
        componentDataRequest.componentParams = (String)aliWeexMtopApi.get("componentParams");

        RocFetcher.asyncInvokeRemote(componentDataRequest, ComponentDataResponse.class, listener, useCache, apiParams);
    }
}

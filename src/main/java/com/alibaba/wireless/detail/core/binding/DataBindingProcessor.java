/*
 * Turns a component's data-binding metadata into a network request, sends it, and binds the
 * returned per-component JSON string to the component. process parses the metadata into a
 * key/value map, buildMtopRequest fills an AliWeexMtopApi from that map plus global parameters,
 * and sendRequest picks one of two transports by API name. Both transports look up the component's
 * own entry by its component id. A non-empty result is written to BackupStore on a background
 * thread, and an empty one is replaced by the cached string.
 */
package com.alibaba.wireless.detail.core.binding;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.BaseRocComponent;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 数据绑定模块
 * 负责下发metaData的解析和buildMtopRequest
 */

public class DataBindingProcessor {

    public static final String COMPONENT_ID = "componentId";

    /**
     * A null component or empty metadata returns without touching the component. Metadata that
     * DataBindingUtil cannot turn into a map also stops here, so no request is sent and the
     * component's data is left as it was.
     */
    public void process(String metaData, final BaseRocComponent componet) {
        if(componet == null){
            return;
        }

        if(TextUtils.isEmpty(metaData)){
            return;
        }
        HashMap<String, String> dataBindings = DataBindingUtil.getDataBinding(metaData);
        if(dataBindings == null)
            return ;
        AliWeexMtopApi mtopApi = buildMtopRequest(componet, dataBindings);
        sendRequest(componet, mtopApi);
    }

    /**
     * A missing request, or one without an API name, clears the component's data with
     * setData(null). The getComponentData API goes through DataFetcher and every other API through
     * NetService. The component id is read only when the response arrives, so setComponentData
     * must have been called by then.
     */
    protected void sendRequest(final BaseRocComponent componet, AliWeexMtopApi mtopApi) {

        if(mtopApi == null || TextUtils.isEmpty(mtopApi.API_NAME)){
            componet.setData(null);
            return;
        }else if("mtop.ali.smartui.getComponentData".equals(mtopApi.API_NAME)){
            // The result data is expected to be a ComponentDataResponse whose data map is keyed by
            // component id. A missing key, a non-String value or another result type leaves
            // retComponentData empty, which sends control to the cache lookup below.
            DataFetcher.getComponentData(mtopApi, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult result) {
                    final String componentId = componet.getComponentData().getComponentId();
                    String retComponentData = "";
                    if(result != null && result.getData() != null) {
                        try{
                            retComponentData = (String) ((ComponentDataResponse)result.getData()).getData().get(componentId);
                            try{
                                if(!TextUtils.isEmpty(retComponentData)){
                                    final String finalRetComponentData = retComponentData;
                                    AliThreadPool.runInBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            //update the component cache
                                            BackupStore.getInstance().putCache(componentId, finalRetComponentData);
                                        }
                                    });
                                }
                            }catch (Exception e){
                            }
                        }catch (Exception e){
                        }
                    }
                    // An empty or failed response is replaced by the last string stored for this
                    // component id. If the cache is empty too, bindData is skipped and the
                    // component keeps its current data.
                    if(TextUtils.isEmpty(retComponentData)){
                        retComponentData = (String) BackupStore.getInstance().getCache(componentId);
                    }
                    if(!TextUtils.isEmpty(retComponentData)) {
                        componet.bindData(retComponentData);
                    }
                }

                @Override
                public void onProgress(String apiKey, int progress, int total) {

                }
            },true);

            return;
        }
        NetService netService = ServiceManager.get(NetService.class);
        // Although a Map result type is requested, the handler below parses the raw bytes from
        // getBytedata itself.
        netService.asynConnect(new NetRequest(mtopApi, Map.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                final String componentId = componet.getComponentData().getComponentId();
                String retComponentData = "";
                if(netResult != null && netResult.getBytedata() != null) {
                    try{
                        // The body is parsed in two steps: first the whole response, then the text
                        // under "data", which fastjson's getString returns as JSON text even for a
                        // nested object. For the body {"data":{"c1":"x"}} and id c1, the result is
                        // x. A missing "data" key makes dataData null, and the resulting exception
                        // resets the result to empty.
                        JSONObject responseJSON = JSON.parseObject(new String(netResult.getBytedata()));
                        JSONObject dataData = JSON.parseObject(responseJSON.getString("data"));
                        retComponentData = dataData.getString(componentId);
                        //异步更新缓存
                        if (!TextUtils.isEmpty(retComponentData)) {
                            final String finalRetComponentData = retComponentData;
                            AliThreadPool.runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    //update the component cache
                                    BackupStore.getInstance().putCache(componentId, finalRetComponentData);
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        retComponentData = "";
                    }
                }
                if(TextUtils.isEmpty(retComponentData)){
                    retComponentData = (String) BackupStore.getInstance().getCache(componentId);
                }
                if(!TextUtils.isEmpty(retComponentData)) {
                    componet.bindData(retComponentData);
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * componentParams is a JSON array holding the single "param" string, param is the global
     * parameter map as JSON, and isGray is "true" or "false". For a param value of abc,
     * componentParams becomes ["abc"]; without a "param" key it becomes [null]. The method returns
     * null only for a null config.
     */
    protected AliWeexMtopApi buildMtopRequest(BaseComponet componet, Map<String, String> componentConfig) {
        AliWeexMtopApi mtopApi = null;
        JSONArray jsonArray = new JSONArray();
        Map<String, String> params = new HashMap<String, String>();
        String apiName = null;
        String apiVersion = null;

        if(componentConfig == null){
            return null;
        }

        apiName = componentConfig.get("apiName");
        apiVersion = componentConfig.get("apiVersion");
        String needEcodeString = componentConfig.get("needEcode");
        // needEcode is false only when the key is present with the exact value "false"; an absent
        // key, "true" or "False" all give true.
        boolean needEcode = !componentConfig.containsKey("needEcode") || !"false".equals(needEcodeString);
        mtopApi = new AliWeexMtopApi();
        mtopApi.API_NAME = apiName;
        mtopApi.VERSION = apiVersion;
        mtopApi.NEED_ECODE = needEcode;
        jsonArray.add(componentConfig.get("param"));
        params.put("componentParams", JSON.toJSONString(jsonArray));
        Map<String, String> globalParams = (Map<String, String>) GlobalParam.getParams().clone();
        params.put("param", JSON.toJSONString(globalParams));
        params.put("isGray", Boolean.toString(Global.isGray()));
        buildRequest(mtopApi, params);
        return mtopApi;
    }

    /**
     * Parameters are copied onto the request only when it has an API name. A request without one
     * stays empty, and sendRequest then clears the component's data instead of sending.
     */
    private void buildRequest(AliWeexMtopApi mtopApi, Map<String, String> params) {

        if(params != null && !TextUtils.isEmpty(mtopApi.API_NAME)){
            Set<String> keys = params.keySet();
            for (String key : keys) {
                mtopApi.put(key, params.get(key));
            }
        }

    }
}

/*
 * Builds a component data request from the component's data-binding description and sends it
 * through DataFetcher.getComponentData. Both public entry points go through buildMtopRequest. That
 * method reads apiName, apiVersion, needEcode and param from the parsed binding and fills the
 * request fields componentParams, param and isGray. When the binding yields no data source,
 * nothing is sent and the listener is not called.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.HashMap;
import java.util.Map;

public class ComponentDataFetcher extends DataFetcher {

    public static void getComponentData(PageComponent pageComponent, String dataBinding, NetDataListener listener, Map<String, String> params, boolean isCache) {
        AliWeexMtopApi api = buildMtopRequest(pageComponent, dataBinding, params);

        if (api == null) {
            return;
        }

        getComponentData(api, listener, isCache);
    }

    /**
     * Same as the entry point above, but takes the binding string from rocComponent, which must
     * not be null.
     */
    public static void getComponentData(PageComponent pageComponent, RocComponent rocComponent, NetDataListener listener, Map<String, String> params, boolean isCache) {
        AliWeexMtopApi api = buildMtopRequest(pageComponent, rocComponent, params);

        if (api == null) {
            return;
        }

        getComponentData(api, listener, isCache);

    }

    private static AliWeexMtopApi buildMtopRequest(PageComponent pageComponent, RocComponent rocComponent, Map<String, String> params) {
        return buildMtopRequest(pageComponent, rocComponent.getDataBinding(), params);
    }

    private static AliWeexMtopApi buildMtopRequest(PageComponent pageComponent, String dataBinding, Map<String, String> params) {

        HashMap<String, Object> dataSrc = DataBindingUtil.getDataBinding(dataBinding);
        JSONArray componentParams = new JSONArray();
        Map<String, String> requestParam = new HashMap<String, String>();

        if (dataSrc == null) {
            return null;
        }

        String apiName = (String) dataSrc.get("apiName");
        String apiVersion = (String) dataSrc.get("apiVersion");
        // Encryption defaults to on. Only a needEcode value equal to the string false turns it
        // off, so a Boolean false leaves it on.
        boolean noNeedEcode = dataSrc.containsKey("needEcode") && "false".equals(dataSrc.get("needEcode"));

        AliWeexMtopApi mtopApi = new AliWeexMtopApi();

        mtopApi.API_NAME = apiName;
        mtopApi.VERSION = apiVersion;
        mtopApi.NEED_ECODE = !noNeedEcode;

        // Caller params are written into the component's own param object, overwriting matching
        // keys. This happens only when that object is a JSONObject, and it changes the map
        // returned by DataBindingUtil.
        Object paramsObject = dataSrc.get("param");
        if(paramsObject != null && paramsObject instanceof JSONObject){
            JSONObject paramsJson = (JSONObject)paramsObject ;
            if( params != null && params.size() > 0){
                for(String key:params.keySet()){
                    paramsJson.put(key,params.get((key)));
                }
            }
        }

        // componentParams is a one-element JSON array holding that param object, or [null] when
        // the binding has none.
        componentParams.add(dataSrc.get("param"));
        requestParam.put("componentParams", JSON.toJSONString(componentParams));

        // Works on a clone of the global params. Later putAll calls win, so page URL params
        // override caller params, which override the global ones.
        Map<String, String> param = (Map<String, String>) GlobalParam.getParams().clone();

        if (params != null && params.size() > 0) {
            param.putAll(params);
        }

        if (pageComponent != null) {
            Map<String, String> pageUrlMap = pageComponent.getPageUrlParams();
            if (pageUrlMap != null && pageUrlMap.size() > 0) {
                param.putAll(pageUrlMap);
            }
        }

        // The merged map is sent as one JSON string under the key param.
        requestParam.put("param", JSON.toJSONString(param));
        requestParam.put("isGray", Boolean.toString(Global.isGray()));
        buildRequest(mtopApi, requestParam);

        return mtopApi;
    }

    private static void buildRequest(AliWeexMtopApi mtopApi, Map<String, String> params) {
        // Copies every entry into the api object. When API_NAME is empty nothing is copied, so a
        // binding without apiName yields a request with no parameters.
        if (params != null && !TextUtils.isEmpty(mtopApi.API_NAME)) {
            for (String key : params.keySet()) {
                mtopApi.put(key, params.get(key));
            }
        }
    }
}

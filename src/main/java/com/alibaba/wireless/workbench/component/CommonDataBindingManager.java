/*
 * Fetches and binds data for the components of a list-style workbench page, choosing a source from
 * each component's data binding. Bindings whose apiName is "spaceX" are read from the local SpaceX
 * store and converted by WorkbenchDataManager. All other bindings go through superSendRequest,
 * which uses DataFetcher for the smartui component API and NetService for any other mtop API. Each
 * non-empty result is written to BackupStore on a background thread under the component id, and
 * the network paths read that cache back whenever a fetch yields nothing. buildMtopRequest adds
 * the binding's param entries to the request built by the base class.
 */
package com.alibaba.wireless.workbench.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
import com.alibaba.wireless.workbench.WorkbenchDataManager;
import com.alibaba.wireless.workbench.component.spacex.param.WorkbenchCommonParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表工作台通用数据绑定逻辑
 */
public class CommonDataBindingManager extends DataBindingManager {
    public CommonDataBindingManager(PageComponent pageComponent) {
        super(pageComponent);
    }

    /**
     * After the base class binds local data, a component whose extra info sets forceVisible to
     * true is made visible and given an empty JSON object, so it is shown even without data.
     */
    @Override
    protected void bindDataFromLocal(RocComponent rocComponent) {
        super.bindDataFromLocal(rocComponent);
        if(rocComponent.getComponentDO() != null && rocComponent.getComponentDO().getExtraInfo() != null){
            JSONObject extInfo = rocComponent.getComponentDO().getExtraInfo();
            if(extInfo.containsKey("forceVisible") && extInfo.getBoolean("forceVisible")){
                rocComponent.bindVisible(true);
                rocComponent.bindData("{}");
            }
        }
    }

    /**
     * Binds null whenever there is no usable binding or data. For spaceX, param must parse into
     * WorkbenchCommonParam with non-empty bizGroup, dataKey and subDataKey. The SpaceX store is
     * read synchronously, so that path binds before returning, while other APIs bind later in a
     * network callback.
     */
    @Override
    public void sendRequest(RocComponent rocComponent) {
        // A null result from the binding parser ends the request with null bound.
        HashMap data2 = DataBindingUtil.getDataBinding(rocComponent.getDataBinding());
        if (data2 == null){
            rocComponent.bindData(null);
            return;
        }
        if ("spaceX".equals(data2.get("apiName"))){
            try {
                // Any failure from here, such as a missing param key or malformed JSON, is caught
                // below and binds null.
                WorkbenchCommonParam workbenchCommonParam = JSONObject.parseObject(data2.get("param").toString(), WorkbenchCommonParam.class);
                if (workbenchCommonParam.android_param == null
                                || TextUtils.isEmpty(workbenchCommonParam.android_param.bizGroup)
                                || TextUtils.isEmpty(workbenchCommonParam.android_param.dataKey)
                                || TextUtils.isEmpty(workbenchCommonParam.android_param.subDataKey)){
                    rocComponent.bindData(null);
                    return;
                }
                // A null result, or a value that is not a JSONObject, throws here or on the next
                // line and ends in the catch, which binds null.
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(workbenchCommonParam.android_param.bizGroup, workbenchCommonParam.android_param.dataKey);
                // subDataKey selects one JSON string inside the SpaceX entry, for example the
                // "seller_tool" section of the object named by dataKey.
                String jsonComponentStr = data.getString(workbenchCommonParam.android_param.subDataKey);
                if (TextUtils.isEmpty(jsonComponentStr)){
                    rocComponent.bindData(null);
                    return;
                }
                String retComponentData = "";
                // buyer_rights is converted as a login card and six other section keys as entry
                // cards; any other key leaves the result empty, so null is bound.
                if(workbenchCommonParam.android_param.subDataKey.equals("buyer_rights")){
                    retComponentData = WorkbenchDataManager.getInstance().getLoginCardPOJO(jsonComponentStr, workbenchCommonParam.android_param.subDataKey);
                }else if(workbenchCommonParam.android_param.subDataKey.equals("buyer_tool")
                                || workbenchCommonParam.android_param.subDataKey.equals("buyer_about")
                                || workbenchCommonParam.android_param.subDataKey.equals("seller_tool")
                                || workbenchCommonParam.android_param.subDataKey.equals("seller_rights")
                                || workbenchCommonParam.android_param.subDataKey.equals("seller_about")
                                || workbenchCommonParam.android_param.subDataKey.equals("buyer_skip")){
                    retComponentData = WorkbenchDataManager.getInstance().getEntryCardPOJO(jsonComponentStr, workbenchCommonParam.android_param.subDataKey);
                }
                if (TextUtils.isEmpty(retComponentData)){
                    rocComponent.bindData(null);
                    return;
                }
                // The converted string is cached in the background under the component id, the
                // same key the network paths use, and then bound.
                final String componentId = rocComponent.getComponentDO().getComponentId();
                if (!TextUtils.isEmpty(retComponentData)) {
                    final String retComponentData2 = retComponentData;
                    AliThreadPool.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            BackupStore.getInstance().putCache(componentId, retComponentData2);
                        }
                    });
                }
                if (TextUtils.isEmpty(retComponentData)) {
                    retComponentData = (String) BackupStore.getInstance().getCache(componentId);
                }
                if (!TextUtils.isEmpty(retComponentData)) {
                    rocComponent.bindData(retComponentData);
                } else {
                    rocComponent.bindData(null);
                }
            }catch (Exception e){
                e.printStackTrace();
                rocComponent.bindData(null);
            }
        }else{
            superSendRequest(rocComponent);
        }
    }

    /**
     * Sends the component's mtop request and binds the reply asynchronously in a listener. A null
     * request or an empty API name binds null at once. The smartui component API goes through
     * DataFetcher with a diagnostic path, and any other API goes through NetService as raw bytes.
     */
    protected void superSendRequest(final RocComponent rocComponentDO) {
        final AliWeexMtopApi mtopApi = buildMtopRequest(rocComponentDO);
        if (mtopApi == null || TextUtils.isEmpty(mtopApi.API_NAME)) {
            rocComponentDO.bindData(null);
            return;
        }
        // finish(true) is called only when data is finally bound and finish(false) otherwise; the
        // phase names record how far the request got.
        if ("mtop.ali.smartui.getComponentData".equals(mtopApi.API_NAME)) {
            // The diagnostic path is keyed by "component_" plus the component type, under the
            // workbench module name.
            final DPath dPath = DiagnoseMonitor.instance().getDPath("component_" + rocComponentDO.getComponentDO().getComponentType(), "module_roc_workbench");
            dPath.startPhase("request_data");
            DataFetcher.getComponentData(mtopApi, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    String retComponentData = "";
                    final String componentId = rocComponentDO.getComponentDO().getComponentId();
                    if (netResult != null && netResult.getData() != null){
                        dPath.startPhase("get_data");
                        try{
                            ComponentDataResponse data = (ComponentDataResponse) netResult.getData();
                            // The response maps component ids to JSON strings, and only this
                            // component's entry is used.
                            retComponentData = (String) data.getData().get(componentId);
                            // On an empty entry, only diagnostics are recorded: the success flags,
                            // the response and error codes, and the whole response as JSON. The
                            // cache fallback below then supplies the data.
                            if (TextUtils.isEmpty(retComponentData)) {
                                dPath.startPhase("data_null");
                                if (!netResult.isSuccess()){
                                    dPath.startPhase("not_success");
                                }
                                if (!netResult.isApiSuccess()){
                                    dPath.startPhase("api_not_success");
                                }
                                dPath.startPhase("" + netResult.getResponseCode());
                                dPath.startPhase("" + netResult.getErrCode());
                                if(data!= null){
                                    String content = JSON.toJSONString(data);
                                    dPath.d("log", content);
                                }
                            }else{
                                dPath.startPhase("parse_data");
                                JSONObject parseObject =  JSON.parseObject(retComponentData);
                                // Only a non-empty JSON object is cached; a string that parses to
                                // an empty object, such as "{}", counts as no data.
                                if (parseObject != null && parseObject.size() > 0 ) {
                                    dPath.startPhase("save_cache");
                                    final String finalRetComponentData2 = retComponentData;
                                    AliThreadPool.runInBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            BackupStore.getInstance().putCache(componentId, finalRetComponentData2);
                                        }
                                    });
                                }else{
                                    // empty payload: fall back to the cached copy below
                                    retComponentData = "";
                                    dPath.startPhase("data_empry");
                                }
                            }
                        }catch (Throwable e){
                            // An error is recorded as an exception phase, and whatever
                            // retComponentData holds at that point goes through the fallback
                            // below.
                            e.printStackTrace();
                            dPath.startPhase("exception");
                        }
                    }
                    // An empty result falls back to the last cached copy for this component id; if
                    // that is empty too, nothing is bound and the path finishes as failed.
                    if(TextUtils.isEmpty(retComponentData)) {
                        retComponentData = (String) BackupStore.getInstance().getCache(componentId);
                        if(!TextUtils.isEmpty(retComponentData)){
                            dPath.startPhase("read_cache");
                        }
                    }
                    if (!TextUtils.isEmpty(retComponentData)) {
                        dPath.startPhase("bind_data");
                        rocComponentDO.bindData(retComponentData);
                        dPath.finish(true);
                    }else{
                        dPath.finish(false);
                    }
                }

                @Override
                public void onProgress(String apiName, int done, int total) {

                }
            }, true);
            // The smartui branch ends here, so the NetService request below handles only other
            // APIs.
            return;
        }
        NetService mNetService = ServiceManager.get(NetService.class);
        mNetService.asynConnect(new NetRequest(mtopApi, Map.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                String retComponentData = "";
                final String componentId = rocComponentDO.getComponentDO().getComponentId();
                if (netResult != null && netResult.getBytedata() != null) {
                    try {
                        // This path decodes the raw response bytes itself rather than using a
                        // typed result.
                        String jsonComponentStr = new String(netResult.getBytedata());
                        // Expected shape is {"data":{"<componentId>":"..."}}. With componentId c1
                        // and body {"data":{"c1":"{...}"}}, the c1 string is used; if c1 is
                        // absent, the whole data string is kept.
                        JSONObject jsonComponent = JSON.parseObject(jsonComponentStr);
                        retComponentData = jsonComponent.getString("data");
                        JSONObject jsonRetComponentData = JSON.parseObject(retComponentData);
                        String componentData = jsonRetComponentData.getString(componentId);
                        // For the login-requiring widget API, a missing component entry falls back
                        // to a nested "data" field instead of the whole data object; if that is
                        // empty too, the cache is used.
                        if ("mtop.taobao.widgetservice.getjsoncomponentrequirelogin".equals(mtopApi.API_NAME)) {
                            if (TextUtils.isEmpty(componentData)){
                                retComponentData = jsonRetComponentData.getString("data");
                            } else {
                                retComponentData = componentData;
                            }
                        } else if (!TextUtils.isEmpty(componentData)) {
                            retComponentData = componentData;
                        }
                        if (!TextUtils.isEmpty(retComponentData)) {
                            final String retComponentData2 = retComponentData;
                            AliThreadPool.runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    BackupStore.getInstance().putCache(componentId, retComponentData2);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // A parse failure discards any partial result so that the cache fallback
                        // applies.
                        retComponentData = "";
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(retComponentData)){
                    retComponentData = (String) BackupStore.getInstance().getCache(componentId);
                }
                if (!TextUtils.isEmpty(retComponentData)) {
                    rocComponentDO.bindData(retComponentData);
                }else{
                    // With neither network nor cached data, only a forceVisible component gets
                    // "{}" bound; otherwise bindData is not called here at all, unlike the null
                    // bound in sendRequest.
                    if(rocComponentDO.getComponentDO() != null && rocComponentDO.getComponentDO().getExtraInfo() != null){
                        JSONObject extInfo = rocComponentDO.getComponentDO().getExtraInfo();
                        if(extInfo.containsKey("forceVisible") && extInfo.getBoolean("forceVisible")){
                            rocComponentDO.bindData("{}");
                        }
                    }
                }
            }

            @Override
            public void onProgress(String apiName, int done, int total) {

            }
        });
    }

    /**
     * Copies each entry of the binding's param object into the request as a string pair, so
     * {"pageSize":10} adds pageSize="10". A missing or malformed param raises an exception, as
     * does a null request from the base class when param has entries. The exception is printed,
     * and the request is returned as the base class built it, possibly null.
     */
    @Override
    protected AliWeexMtopApi buildMtopRequest(RocComponent rocComponentDO) {
        AliWeexMtopApi api = super.buildMtopRequest(rocComponentDO);
        try {
            HashMap data2 = DataBindingUtil.getDataBinding(rocComponentDO.getDataBinding());
            HashMap param = JSONObject.parseObject(data2.get("param").toString(), HashMap.class);
            if (param.size() > 0){
                for (Object o :param.keySet()) {
                    api.put(String.valueOf(o), String.valueOf(param.get(o)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api;
    }
}

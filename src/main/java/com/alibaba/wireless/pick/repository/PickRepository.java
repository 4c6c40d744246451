/*
 * Fetches the tab navigation data for the pick screen and runs data-source queries by id, behind a
 * lazily created singleton. Both tab loaders send their request through one shared proxy with
 * caching. They turn no-data, no-network, or a reply with no navigations into fallback data: first
 * the backup store entry under "pick_tab", then a JSON file bundled in assets. For those three
 * events the caller's listener only sees onUIDataArrive, keyed by the request. getQueryData takes
 * a separate path through NetService and reports through Callback.
 */
package com.alibaba.wireless.pick.repository;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.pick.action.request.GetFeedTypeRequest;
import com.alibaba.wireless.pick.action.request.GetFeedTypeResponse;
import com.alibaba.wireless.pick.action.request.GetFeedTypeResponseData;
import com.alibaba.wireless.pick.action.request.StandardMboxRequest;
import com.alibaba.wireless.pick.repository.data.QueryDataRequest;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.V5RequestListener2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PickRepository {
    /**
     * One proxy serves every tab call made through the singleton.
     */
    private AliApiProxy mProxy = new AliApiProxy();

    /**
     * Holder idiom: the JVM initializes this class on first access in getInstance, so the single
     * instance is created lazily and once, without explicit locking.
     */
    static class SingletonHolder{
        static PickRepository instance = new PickRepository();
    }

    private PickRepository() {
    }

    public static PickRepository getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Handles replies the same way as loadTabs, but builds the request here as a generic component
     * call. Entries in paramMap become request params, and "scene" is then set to "main", so any
     * scene the caller supplied is replaced.
     */
    public void loadTabsV8(Map<String, Object> paramMap, V5RequestListener2<GetFeedTypeResponseData> listener) {
        StandardMboxRequest request = new StandardMboxRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponent");
        request.setCid("listTiaohuoNavsFromScene:listTiaohuoNavsFromScene");
        request.setMethodName("execute");
        request.setVERSION("1.0");
        JSONObject params = new JSONObject(paramMap);
        params.put("scene","main");
        request.setParams(params);

        mProxy.asyncApiCacheCall(request, GetFeedTypeResponse.class, new V5RequestListener2<GetFeedTypeResponseData>() {
            @Override
            public void onUINoData() {
                GetFeedTypeResponseData response = getData();
                listener.onUIDataArrive(request, response);
            }

            @Override
            public void onUINoNet() {
                GetFeedTypeResponseData response = getData();
                listener.onUIDataArrive(request, response);
            }

            @Override
            public void onUIDataArrive(Object key, GetFeedTypeResponseData data) {
                // A null reply, null navigations or an empty list all count as no data; for
                // example, a reply with zero navigations is replaced by the result of getData().
                if (data== null|| data.getNavigations() == null || data.getNavigations().isEmpty()) {
                    data = getData();
                    listener.onUIDataArrive(request, data);
                } else {
                    listener.onUIDataArrive(request, data);
                }
            }

            // Progress updates are dropped here, so the caller's listener never receives them.
            @Override
            public void onUIProgress(Object key, String type, int progress, int total) {

            }
        });
    }

    /**
     * Sends the prebuilt GetFeedTypeRequest with no extra params; the listener gets server or
     * fallback data exactly as in loadTabsV8.
     */
    public void loadTabs(V5RequestListener2<GetFeedTypeResponseData> listener) {
        GetFeedTypeRequest request = new GetFeedTypeRequest();
        mProxy.asyncApiCacheCall(request, GetFeedTypeResponse.class, new V5RequestListener2<GetFeedTypeResponseData>() {
            @Override
            public void onUINoData() {
                GetFeedTypeResponseData response = getData();
                listener.onUIDataArrive(request, response);
            }

            @Override
            public void onUINoNet() {
                GetFeedTypeResponseData response = getData();
                listener.onUIDataArrive(request, response);
            }

            @Override
            public void onUIDataArrive(Object key, GetFeedTypeResponseData data) {
                if (data== null|| data.getNavigations() == null || data.getNavigations().isEmpty()) {
                    data = getData();
                    listener.onUIDataArrive(request, data);
                } else {
                    listener.onUIDataArrive(request, data);
                }
            }

            @Override
            public void onUIProgress(Object key, String type, int progress, int total) {

            }
        });
    }

    /**
     * The backup store entry is preferred over the asset. The cached object is cast directly, so
     * whatever is stored under "pick_tab" must be a GetFeedTypeResponseData.
     */
    private GetFeedTypeResponseData getData() {
        GetFeedTypeResponseData data = (GetFeedTypeResponseData) BackupStore.getInstance().getCache("pick_tab");
        if (data == null) {
            data = getDataFromAssets();
        }
        return data;
    }
    /**
     * Reads and parses the bundled pick/main_tab_data.json with fastjson. On an IOException the
     * trace is printed and null is returned, so getData and the listeners can receive null.
     */
    private GetFeedTypeResponseData getDataFromAssets() {
        AssetManager manager = AppUtil.getApplication().getAssets();
        try {
            InputStream inpu = manager.open("pick/main_tab_data.json");
            String json = IOUtils.readFromInputStream(inpu);
            GetFeedTypeResponseData result = JSON.parseObject(json,GetFeedTypeResponseData.class);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Queries the data source named by id with an empty param map and hands the nested "data"
     * object of the response to callback.onSuccess.
     */
    public void getQueryData(String id, Callback callback) {
        NetService instance = ServiceManager.get(NetService.class);
        QueryDataRequest request = new QueryDataRequest();
        request.setDsId(id);
        request.setParams(new HashMap<String,String>());
        NetRequest request1 = new NetRequest(request, JSONObject.class);
        instance.asynConnect(request1,new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Only a non-null, API-successful result with a body reaches the callback; any
                // other result produces no callback call.
                if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                    JSONObject data = (JSONObject)netResult.getData();
                    if (data != null) {
                        // A 304 and a fresh response are handled alike: both pass the "data"
                        // child, which is null if the body lacks that key.
                        if (netResult.getResponseCode() == 304) {
                            //缓存命中数据
                            callback.onSuccess(data.getJSONObject("data"));
                        } else {
                            callback.onSuccess(data.getJSONObject("data"));
                        }
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Generic result callback; getQueryData takes it untyped and passes a JSONObject to onSuccess.
     */
    public interface Callback<T> {
        void onSuccess(T data);
        void onFailed();
    }

}

/*
 * Fetches a page's layout protocol and reports it to a listener, falling back to stored data when
 * the network result is unusable. submitRequest builds the mtop request from the options and URL.
 * It then either goes straight to the network, serves a cached copy and still refreshes, or uses
 * the cache and calls the network only on a miss. The network callback validates the response and
 * stores good data in BackupStore under the scene name. On failure it reports the failure before
 * trying the backup or asset copy.
 */
package com.alibaba.wireless.cybertron.datasource;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.AliSettings;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 加载数据，如果加载失败，则尝试使用兜底数据
 */
public class LayoutProtocolRepertory implements IRepertory {
    /**
     * Option key whose value is read with parseBoolean, so a missing key or any value other than a
     * case-insensitive "true" leaves the cache-after-failure fallback off.
     */
    public static final String USE_CACHE_AFTER_FAIL = "LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL";

    protected String url;
    protected Map<String,String> options;
    protected boolean forceFresh;//强制获取最新的，不从各种缓存中读取
    /**
     * Set on each submitRequest and read later by the async callback, so a second submit sends
     * callbacks of a request still in flight to the newer listener.
     */
    protected ILayoutProtocolListener listener;

    public LayoutProtocolRepertory() {

    }

    public LayoutProtocolRepertory(String url) {
        this.url = url;
    }

    public LayoutProtocolRepertory(String url, Map<String,String> options) {
        this.url = url;
        this.options = options;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setOptions(Map<String,String> options) {
        this.options = options;
    }

    @Override
    public void setForceFresh(boolean forceFresh) {
        this.forceFresh = forceFresh;
    }

    @Override
    public void submitRequest(ILayoutProtocolListener listener) {
        this.listener = listener;
        IMTOPDataObject request = getMtopRequestData();
        final NetRequest netRequest = new NetRequest(request, LayoutProtocolResponse.class);
        // options may be unset here; an empty map is used in that case.
        Map<String,String> options = this.options != null ? this.options : new HashMap<String,String>();
        if(Boolean.parseBoolean(options.get(USE_CACHE_AFTER_FAIL))){
            netRequest.setUseCacheAfterNetRequestFail(true);
        }
        if(options.containsKey("NetRequest-Track-Key")) {
            netRequest.setRequestTrackKey(options.get("NetRequest-Track-Key"));
        }
        if (forceFresh) {
            getDataFromNet(netRequest);
        } else {
            /** cyber_useCacheBeforeNet 表示同时取缓存和网络数据，优先使用缓存数据 */
            if (options.containsKey("cyber_useCacheBeforeNet") && "true".equals(options.get("cyber_useCacheBeforeNet"))) {
                // Cached data, when present, is delivered first and the network call still runs,
                // so the listener can receive onRequestSuccess twice.
                LayoutProtocolDO layoutProtocolDO = getDataFromCache(netRequest);
                if (layoutProtocolDO != null && listener != null) {
                    listener.onRequestSuccess(layoutProtocolDO);
                }
                getDataFromNet(netRequest);
            } else {
                LayoutProtocolDO layoutProtocolDO = getDataFromCache(netRequest);
                if (layoutProtocolDO != null) {
                    if (listener != null) {
                        listener.onRequestSuccess(layoutProtocolDO);
                    }
                } else {
                    getDataFromNet(netRequest);
                }
            }
        }
    }

    /**
     * Elapsed time runs from this call to the callback; for example, a start of 1000 and a
     * callback at 1350 report 350 ms to the monitor, along with whether a valid response arrived.
     */
    protected void getDataFromNet(final NetRequest netRequest) {
        final long start = System.currentTimeMillis();
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                long end = System.currentTimeMillis();
                boolean ifSucess = false;
                // A null result, a failed API status or missing data take the same path as an
                // invalid response. Failure is reported first, then backup data may still arrive
                // as a success, and then the error details are logged.
                if (netResult == null || !netResult.isApiSuccess() || netResult.getData() == null) {
                    onFail();
                    useCacheWhenFailed();
                    getDataFromNetFailed(netResult);
                } else {
                    LayoutProtocolResponse response = (LayoutProtocolResponse) netResult.getData();
                    if (validateLayoutProtocol(response)) {
                        ifSucess = true;
                        setPrefetchPageCacheKey(netRequest, response);
                        onResponse(response);
                        // Saving validated data here is what lets getDataFromLocalWhenFailed serve
                        // it on a later failure for the same scene.
                        BackupStore.getInstance().putCache(getSceneName(), response.getData());
                    } else {
                        onFail();
                        useCacheWhenFailed();
                        getDataFromNetFailed(netResult);
                    }
                }
                CybertronConfig.getCybertMonitor().trackFetchProtocol(getSceneName(), ifSucess, (end - start));
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
        // onRequestStart fires only after the request has been handed to the net service.
        onStart();
    }

    /**
     * 预解析缓存的key
     */
    protected void setPrefetchPageCacheKey(NetRequest request, LayoutProtocolResponse response){

    }

    /**
     * A response is valid only if it carries data with a non-empty component list.
     */
    protected boolean validateLayoutProtocol(LayoutProtocolResponse layoutProtocol) {
        if (layoutProtocol == null || layoutProtocol.getData() == null
                || layoutProtocol.getData().getComponents() == null
                || layoutProtocol.getData().getComponents().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 使用本地兜底数据
     * @return LayoutProtocolDO
     */
    protected LayoutProtocolDO getDataFromLocalWhenFailed() {
        // Fallback order is the data last saved for this scene in BackupStore, then the asset
        // hook; the result is null when neither yields anything.
        Object object = BackupStore.getInstance().getCache(getSceneName());
        if(object instanceof LayoutProtocolDO) {
            return (LayoutProtocolDO) object;
        }
        LayoutProtocolDO layoutProtocolDO = getDataFromAsset();
        if (layoutProtocolDO != null) {
            return layoutProtocolDO;
        }
        return null;
    }

    /**
     * 请求失败之后使用缓存数据
     */
    protected void useCacheWhenFailed(){
        LayoutProtocolDO layoutProtocolDO = getDataFromLocalWhenFailed();
        if (layoutProtocolDO != null) {
            // Backup data is wrapped in a new response so it reaches the listener through the same
            // onResponse path as network data.
            LayoutProtocolResponse response = new LayoutProtocolResponse();
            response.setData(layoutProtocolDO);
            onResponse(response);
        }
    }

    /**
     * Subclass hook; returning null makes the non-forced path in submitRequest go to the network.
     */
    protected LayoutProtocolDO getDataFromCache(NetRequest netRequest) {
        return null;
    }

    /**
     * Subclass hook; null means there is no asset fallback.
     */
    protected LayoutProtocolDO getDataFromAsset() {
        return null;
    }

    protected void getDataFromNetFailed(NetResult netResult) {
        // Any exception raised while collecting or logging the fields is caught and printed, so
        // logging cannot interrupt failure handling.
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("errorCode", netResult.getErrCode());
            map.put("errorDesc", netResult.getErrDescription());
            map.put("description", netResult.getDescription());
            map.put("timeout", String.valueOf(netResult.getTimeoutTime()));
            // The trace id is looked up only when the result carries headers.
            if (netResult.headerFields != null) {
                map.put("traceId", HeaderHandlerUtil.getSingleHeaderFieldByKey(netResult.headerFields,"eagleeye-traceid"));
            }
            DLog.eR("getDataFromNetFailed", Integer.toString(netResult.getResponseCode()), map, getSceneName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the URL's sceneName query parameter when it has one, otherwise the whole URL. A URL
     * whose query contains sceneName=home gives "home", and a null or empty URL is returned
     * unchanged.
     */
    protected String getSceneName() {
        String pageName = url;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String sceneName = uri.getQueryParameter("sceneName");
            if (!TextUtils.isEmpty(sceneName)) {
                pageName = sceneName;
            }
        }
        return pageName;
    }

    protected void onStart() {
        if (listener != null) {
            listener.onRequestStart();
        }
    }

    /**
     * A null response is reported as a failure rather than as a success with no data.
     */
    protected void onResponse(LayoutProtocolResponse response) {
        if (listener != null && response != null) {
            listener.onRequestSuccess(response.getData());
        } else if (listener != null) {
            listener.onRequestFail();
        }


    }

    protected void onFail() {
        if (listener != null) {
            listener.onRequestFail();
        }
    }

    /**
     * Options are merged first and URL parameters second, so a key present in both takes the URL
     * value; for example, options with sceneName=a and a URL with sceneName=b send b.
     */
    protected IMTOPDataObject getMtopRequestData() {
        LayoutProtocolMtopRequest request = new LayoutProtocolMtopRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        Map<String,String> optionParamMap = this.options;
        if (optionParamMap != null && optionParamMap.size() > 0) {
            params.putAll(optionParamMap);
        }
        Map<String,String> urlParamMap = LayoutProtocolUrlParse.parse(url);
        if (urlParamMap != null && urlParamMap.size() > 0) {
            params.putAll(urlParamMap);
        }
        // sceneName takes precedence over sceneCode. With neither present, release builds only log
        // an error, while debug builds throw.
        if (params.containsKey("sceneName")) {
            request.setSceneName(params.get("sceneName").toString());
        } else if (urlParamMap.containsKey("sceneCode")) {
            request.setSceneName(params.get("sceneCode").toString());
        }else{
            Log.e(CybertronConfig.LOG_TAG, "layout protocol param invalid");
            if(Global.isDebug()){
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }
        String paramString = JSON.toJSONString(params);
        request.setParam(paramString);
        // The gray flag follows the SDK debug setting, not any option.
        request.setIsGray(AliSettings.TAO_SDK_DEBUG);

        return request;
    }

}

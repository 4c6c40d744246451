package com.alibaba.wireless.home.v9;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.v9.network.CategoryComponentResponse;
import com.alibaba.wireless.home.v9.network.HomeProtocolRequest;
import com.alibaba.wireless.home.v9.network.NavigatorResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.IOUtils;

import java.io.IOException;

/**
 * The home page layout protocol: from the network, else from the disk cache, else from the
 * bundled asset. A layout is used only when validateResponse accepts it.
 */
public class HomeRepository {

    protected static final String TAG = HomeRepository.class.getSimpleName();

    private static HomeRepository sInstance;

    protected String MAIN_DATA_CACHE_KEY = "v9_home_main_data";
    protected String MAIN_DATA_ASSETS_KEY = "home/v9_main_data.json";

    protected ContainerCache homeDataCache = new ContainerCache("homeDataCache");

    /** The first tab's prefetched page layout, taken from the tab component. */
    protected String firstTabLayoutProtocal;

    /** Names the component whose check ran last, for the error log. */
    protected String errorComponent = "null";

    public HomeRepository() {
    }

    public static synchronized HomeRepository getInstance() {
        if (sInstance == null) {
            sInstance = new HomeRepository();
        }
        return sInstance;
    }

    /**
     * Answers on the main thread: the network layout, or the cached one when the network fails
     * or its layout does not pass the checks.
     */
    public void getData(final Callback<LayoutProtocolDO> callback, boolean isRefresh) {
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(getProtocolRequest(), LayoutProtocolResponse.class);
        netRequest.setUseCacheAfterNetRequestFail(true);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                LayoutProtocolDO result = null;
                if (netResult != null && netResult.isApiSuccess() && netResult.getData() instanceof LayoutProtocolResponse) {
                    LayoutProtocolDO data = ((LayoutProtocolResponse) netResult.getData()).getData();
                    if (data != null && validateResponse(data)) {
                        result = data;
                        saveCache(data);
                    }
                }
                if (result == null) {
                    Log.e(TAG, "network layout unusable, using the cache");
                    result = getDataFromCache();
                }
                final LayoutProtocolDO answer = result;
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }

    protected HomeProtocolRequest getProtocolRequest() {
        return new HomeProtocolRequest();
    }

    /**
     * The cached layout if it passes the checks, else the bundled asset.
     */
    public LayoutProtocolDO getDataFromCache() {
        Object cacheObject = homeDataCache.getAsObject(MAIN_DATA_CACHE_KEY);
        if (cacheObject instanceof LayoutProtocolDO && validateResponse((LayoutProtocolDO) cacheObject)) {
            return (LayoutProtocolDO) cacheObject;
        }
        LayoutProtocolDO dataFromAssets = getDataFromAssets();
        if (dataFromAssets != null) {
            validateResponse(dataFromAssets);
        }
        return dataFromAssets;
    }

    /**
     * The bundled layout, or null when the asset cannot be read.
     */
    public LayoutProtocolDO getDataFromAssets() {
        AssetManager assets = AppUtil.getApplication().getAssets();
        try {
            String json = IOUtils.readFromInputStream(assets.open(MAIN_DATA_ASSETS_KEY));
            LayoutProtocolResponse response = JSON.parseObject(json, LayoutProtocolResponse.class);
            return response == null ? null : response.getData();
        } catch (IOException e) {
            Log.e(TAG, "no home asset " + MAIN_DATA_ASSETS_KEY);
        }
        return null;
    }

    private void saveCache(LayoutProtocolDO data) {
        homeDataCache.put(MAIN_DATA_CACHE_KEY, data);
    }

    protected boolean validateResponse(LayoutProtocolDO result) {
        try {
            return checkSlideData(result) && checkTabData(result);
        } catch (Exception e) {
            JSONArray errorArr = new JSONArray();
            JSONObject errorObj = new JSONObject();
            errorObj.put("errorRequest", errorComponent);
            errorArr.add(errorObj);
            Log.e(TAG, errorArr.toJSONString());
            return false;
        }
    }

    /**
     * Component 1 carries the navigator and its hot words.
     */
    protected boolean checkSlideData(LayoutProtocolDO result) {
        errorComponent = "9.0_home_navigator";
        CTComponentDO component = result.getComponents().get(1);
        NavigatorResponse navigator = JSON.parseObject(component.getComponentData(), NavigatorResponse.class);
        return navigator != null && navigator.config != null;
    }

    /**
     * Component 2 carries the tabs; the first tab's layout is prefetched with it.
     */
    protected boolean checkTabData(LayoutProtocolDO result) {
        errorComponent = "9.0_home_tab_layout";
        CTComponentDO component = result.getComponents().get(2);
        CategoryComponentResponse protocol = JSON.parseObject(component.getComponentData(), CategoryComponentResponse.class);
        if (protocol == null || protocol.categoryConfig == null || protocol.categoryConfig.list == null
                || protocol.categoryConfig.list.items == null || protocol.categoryConfig.list.items.isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(component.getPrefetchPageLayout())) {
            return false;
        }
        firstTabLayoutProtocal = component.getPrefetchPageLayout();
        return true;
    }

    public String getFirstTabLayoutProtocal() {
        return firstTabLayoutProtocal;
    }

    public interface Callback<T> {
        void onSuccess(T data);

        void onFailed();
    }
}

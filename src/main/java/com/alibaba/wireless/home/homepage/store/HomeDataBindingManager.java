/*
 * Decides, for each home page component, where its JSON data comes from and whether it is shown.
 * Before a request, getCacheData binds a backed-up or asset copy when the component has no data
 * yet and reports whether it did. The request callbacks hide the component when the server's data
 * object is empty; otherwise they pull out the data string and pass it to dataHandle. dataHandle
 * hides empty components that have nothing bound, and rebinds and stores into HomeStore only when
 * no cache was bound or the string differs from the bound one.
 */
package com.alibaba.wireless.home.homepage.store;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.io.IOException;
import java.util.Map;

/**
 * 首页组件获取数据流程
 */

public class HomeDataBindingManager extends DataBindingManager {
    private static final String TAG = "HomeDataBindingManager";

    // 标记 是否已可交互，可以开始从网络请求数据
    public static volatile boolean requestFromNet = false;

    public HomeDataBindingManager(PageComponent pageComponent) {
        super(pageComponent);
    }

    @Override
    protected void sendComponentDataRequest(final RocComponent rocComponentDO, AliWeexMtopApi api) {
        // True only when getCacheData bound nothing, so the network result is then bound even if
        // it equals the current string.
        final boolean finalForceRefresh = !getCacheData(rocComponentDO);
        DataFetcher.getComponentData(api, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                String componentId = rocComponentDO.getComponentDO().getComponentId();

                //不显示该组件的情况
                if (result != null && result.isApiSuccess()) {
                    // The raw bytes are parsed only to detect an empty data object such as
                    // {"data":{}}; parse errors are swallowed and the flow falls through to
                    // showing the component.
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(new String(result.getBytedata()));
                        if (jsonObject != null) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null && data.isEmpty()) {
                                //不显示该组件
                                rocComponentDO.bindVisible(false);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                // Also reached for failed or null results, so the component is shown here and
                // dataHandle may hide it again.
                rocComponentDO.bindVisible(true);
                //数据解析
                String jsonDataString = "";
                if (result != null && result.getData() != null) {
                    try {
                        ComponentDataResponse response = (ComponentDataResponse) result.getData();
                        // An empty data map makes next() throw, and a wrong result type fails the
                        // cast; both land in the catch and leave an empty string.
                        String jsonDataId = TextUtils.isEmpty(componentId) ? response.getData().keySet().iterator().next() : componentId;  // 没有组件id时取第一个key，确保无论什么组件都能拿到数据。
                        jsonDataString = (String) response.getData().get(jsonDataId);
                    } catch (Exception e) {
                        jsonDataString = "";
                        e.printStackTrace();
                    }


                }
                // Example: a null result leaves jsonDataString as "", so dataHandle hides the
                // component only if it has no bound data.
                dataHandle(finalForceRefresh, rocComponentDO, jsonDataString);
            }

            @Override
            public void onProgress(String progress, int total, int finish) {

            }
        }, false);
    }

    @Override
    protected void sendOtherRequest(AliWeexMtopApi api, RocComponent component) {
        sendOtherRequestInner(api, component);
    }


    /**
     * Once requestFromNet is true every component is requested; before that only components that
     * found no cache are requested, so cached ones keep their cached data until the flag is set.
     */
    private void sendOtherRequestInner(AliWeexMtopApi api, final RocComponent rocComponentDO) {

        // getCacheData runs before either branch, so cached data is bound even when a request
        // follows.
        final boolean finalForceRefresh = !getCacheData(rocComponentDO);
        if (requestFromNet) {
            Log.d(TAG, "componentType: " + rocComponentDO.getComponentDO().getComponentType() + "  sendRequest");

            NetService netService = ServiceManager.get(NetService.class);
            // Carries the AliSettings.TAO_SDK_DEBUG value as the isGray request parameter.
            api.put("isGray", AliSettings.TAO_SDK_DEBUG);
            // The response is typed as a Map, but the data string is read again from the raw bytes
            // rather than from the typed result.
            netService.asynConnect(new NetRequest(api, Map.class), new NetDataListener() {
                @Override
                public void onDataArrive(NetResult result) {

                    if (result != null && result.isApiSuccess()) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(new String(result.getBytedata()));
                            if (jsonObject != null) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null && data.isEmpty()) {
                                    //不显示该组件
                                    rocComponentDO.bindVisible(false);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                    rocComponentDO.bindVisible(true);

                    String jsonDataString = "";
                    if (result != null && result.getBytedata() != null) {
                        try {
                            // getString returns the data value as JSON text, for example
                            // {"data":{"a":1}} gives {"a":1}; a missing key gives null, which
                            // isEmptyObject treats as empty.
                            jsonDataString = JSON.parseObject(new String(result.getBytedata())).getString("data");
                        } catch (Exception e) {
                            jsonDataString = "";
                            e.printStackTrace();
                        }
                    }
                    dataHandle(finalForceRefresh, rocComponentDO, jsonDataString);
                }

                @Override
                public void onProgress(String progress, int total, int finish) {

                }
            });

        } else {
            Log.e(TAG, "\u53ef\u4ea4\u4e92\u524d\uff0c \u53d1\u751f\u7ec4\u4ef6\u8bf7\u6c42\uff0c " +
                    "\u7ec4\u4ef6type\uff1a " +
                    rocComponentDO.getComponentDO().getComponentType());
            //只有未绑定缓存数据的组件才发起请求
            if (finalForceRefresh) {
                // Same handling as the branch above; only the finalForceRefresh guard differs.
                NetService netService = ServiceManager.get(NetService.class);
                api.put("isGray", AliSettings.TAO_SDK_DEBUG);
                netService.asynConnect(new NetRequest(api, Map.class), new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult result) {

                        if (result != null && result.isApiSuccess()) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(new String(result.getBytedata()));
                                if (jsonObject != null) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data != null && data.isEmpty()) {
                                        //不显示该组件
                                        rocComponentDO.bindVisible(false);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                // do nothing
                            }
                        }
                        rocComponentDO.bindVisible(true);

                        String jsonDataString = "";
                        if (result != null && result.getBytedata() != null) {
                            try {
                                jsonDataString = JSON.parseObject(new String(result.getBytedata())).getString("data");
                            } catch (Exception e) {
                                jsonDataString = "";
                                e.printStackTrace();
                            }
                        }
                        dataHandle(finalForceRefresh, rocComponentDO, jsonDataString);
                    }

                    @Override
                    public void onProgress(String progress, int total, int finish) {

                    }
                });

            }


        }


    }

    /**
     * 返回值 - 是否走了缓存逻辑
     */
    private boolean getCacheData(RocComponent rocComponentDO) {
        //若首页的数据为空，读一次私有存储
        if (null == rocComponentDO.getData()) {
            Log.d(TAG, "componentType: " + rocComponentDO.getComponentDO().getComponentType() + "  getCache");

            // Lookup order: HomeStore (memory, backup store, then homeComponent asset), then the
            // home/<componentId>.json asset read here.
            String componentId = rocComponentDO.getComponentDO().getComponentId();
            String jsonDataString = HomeStore.getInstance().getBackupComponentData(componentId);
            //私有存储不存在的话，从assert取一次
            if (isEmptyObject(jsonDataString)) {
                jsonDataString = getDataFromAsset(componentId);
            }
            // Binding cache also makes the component visible, and the true result becomes
            // finalForceRefresh false in the callers.
            if (!isEmptyObject(jsonDataString)) {
                rocComponentDO.bindVisible(true);
                Log.d(TAG, "componentType: " + rocComponentDO.getComponentDO().getComponentType() + "  bindCache");
                rocComponentDO.bindData(jsonDataString);
                return true;
            }
        }
        // A component that already holds data skips the cache and returns false, so the next
        // network result is bound unconditionally.
        return false;
    }

    /**
     * Reads assets/home/<componentId>.json; an IOException is logged and yields "", which callers
     * treat as no data.
     */
    private String getDataFromAsset(String componentId) {
        AssetManager assets = AppUtil.getApplication().getAssets();
        try {
            return IOUtils.readFromInputStream(assets.open("home/" + componentId + ".json"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The package check comes first, so that package hides the component on empty data even when
     * data is already bound; other packages hide only when nothing is bound and otherwise keep
     * showing earlier data.
     */
    private void dataHandle(boolean finalForceRefresh, RocComponent rocComponentDO, String jsonDataString) {
        //mro包在数据为空时隐藏组件
        if (isEmptyObject(jsonDataString) && AppUtil.getPackageName().equals("com.alibaba.mro")) {
            rocComponentDO.bindVisible(false);
            return;
        }
        //若没有数据的话，且data也为null，则在请求数据的时候，设置为不可见（不占空间）
        if (isEmptyObject(jsonDataString) && rocComponentDO.getData() == null) {
            rocComponentDO.bindVisible(false);
            return;
        }

        String componentId = rocComponentDO.getComponentDO().getComponentId();
        // Example: cache bound {"a":1} and the network returns the same string, so nothing is
        // rebound or stored; a different string is bound and written to HomeStore's memory and
        // backup.
        if (!isEmptyObject(jsonDataString)) {
            //强制刷新，或拿到的数据跟当前数据不一致时，重新绘制。
            if (finalForceRefresh || isDataDifferent(rocComponentDO, jsonDataString)) {
                Log.d(TAG, "componentType: " + rocComponentDO.getComponentDO().getComponentType() + "  bindRequestData");
                rocComponentDO.bindData(jsonDataString);
                //同步到store里面
                HomeStore.getInstance().cacheComponentData(componentId, jsonDataString);
            }
        }
    }

    /**
     * A null component or a missing original string counts as different, so binding goes ahead.
     */
    private boolean isDataDifferent(RocComponent rocComponentDO, Object data) {
        return (rocComponentDO == null || rocComponentDO.getOriginalDataString() == null
                || !rocComponentDO.getOriginalDataString().equals(data));
    }

    /**
     * Treats null, "" and the literal "{}" as empty; variants such as "{ }" count as data.
     */
    private boolean isEmptyObject(String jsonData) {
        return (TextUtils.isEmpty(jsonData) || "{}".equals(jsonData));
    }

}

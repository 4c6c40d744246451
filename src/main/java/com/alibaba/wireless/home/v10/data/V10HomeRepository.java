/*
 * Singleton that fetches the home layout protocol for the last selected tab, validates it, caches
 * it, and hands it to the caller through a callback posted on Handler_. getDataFromNet builds a
 * request from a fixed parent scene and the selected tab's scene, then sends it asynchronously. A
 * valid response is delivered and then saved. An invalid or failed response falls back to
 * getDataFromCache, which in turn falls back to bundled assets. Validation reads components 0 to 3
 * by position and stores what it parses in fields, so the getters return data only after some
 * validation has run.
 */
package com.alibaba.wireless.home.v10.data;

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
import com.alibaba.wireless.guess.GuessInit;
import com.alibaba.wireless.home.findfactory.FindPageComponentFactory;
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.home.v10.data.net.StatusBarResponse;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v10.log.V10HomeTraceLogger;
import com.alibaba.wireless.home.v10.model.HomeSceneBean;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.cache.MemCache;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.IOUtils;

import java.io.IOException;
import java.util.ArrayList;

public class V10HomeRepository {

    protected final static String TAG = V10HomeRepository.class.getSimpleName();

    /**memberComponent组件*/
    protected String componentType;

    /**mro组件数据*/
    protected static final String ASSETS_DATA_MRO = "home/mro_data_asset.json";
    /**
     * Each scene uses three names: a cache key in homeDataCache, an asset holding a full response,
     * and a layout asset used by the layout repertory.
     */
    protected static final String CACHE_DATA_MRO = "v10_home_mro_data";
    protected static final String LAYOUT_ASSETS_DATA_MRO = "home/layout_mro_data_asset.json";


    /**find 组件数据*/
    protected static final String ASSETS_DATA_FIND = "home/find_factory_data_asset.json";
    protected static final String CACHE_DATA_FIND = "v10_home_find_data";
    protected static final String LAYOUT_ASSETS_DATA_FIND = "home/layout_find_factory_data_asset.json";


    /**source 组件数据*/
    protected static final String ASSETS_DATA_SOURCE = "home/source_data_asset.json";
    protected static final String CACHE_DATA_SOURCE = "v10_home_source_data";
    protected static final String LAYOUT_ASSETS_DATA_SOURCE = "home/layout_source_data_asset.json";

    /**
     * These labels are stored in errorComponent so that a failed check reports which component was
     * rejected.
     */
    protected static final String ERROR_COMPONENT_MEMBER = "v10_home_member_component";
    protected static final String ERROR_COMPONENT_SEARCH_BAR = "10.0_home_search_bar";
    protected static final String ERROR_COMPONENT_STATUS_BAR = "v10_home_status_bar";
    protected static final String ERROR_COMPONENT_TAB = "10.0_home_tab_layout";

    private static final String PARAMS_PARENT_PAGE_NAME = "parentPageSceneName";
    private static final String PARAMS_CHILD_PAGE_NAME = "childPageSceneName";

    /**
     * Created eagerly, before the static block below runs. The constructor does not read
     * homeSceneBeans, so this order does not matter.
     */
    protected static V10HomeRepository sInstance = new V10HomeRepository();

    /**
     * Scenes in tab order: index 0 is source, 1 is find, 2 is MRO. getDataFromNet indexes this
     * list with the stored tab position, so the order decides which scene a stored position
     * selects.
     */
    public static ArrayList<HomeSceneBean> homeSceneBeans = new ArrayList<>();

    static {
        initData();
    }

    private static void initData() {
        HomeSceneBean sourceScene = new HomeSceneBean("pegasus_779747", CACHE_DATA_SOURCE, ASSETS_DATA_SOURCE, LAYOUT_ASSETS_DATA_SOURCE);
        HomeSceneBean findSceneBean = new HomeSceneBean("pegasus_779789",CACHE_DATA_FIND,ASSETS_DATA_FIND,LAYOUT_ASSETS_DATA_FIND);
        HomeSceneBean mroSceneBean = new HomeSceneBean("pegasus_779642",CACHE_DATA_MRO,ASSETS_DATA_MRO,LAYOUT_ASSETS_DATA_MRO);
        // Only the find scene gets a container type and a component factory here; the other two
        // scenes leave these unset.
        findSceneBean.setContainerType("FindFactoryPage");
        FindPageComponentFactory findPageComponentFactory = new FindPageComponentFactory();
        findSceneBean.setComponentFactory(findPageComponentFactory);
        homeSceneBeans.add(sourceScene);
        homeSceneBeans.add(findSceneBean);
        homeSceneBeans.add(mroSceneBean);
    }

    /**
     * Holds one LayoutProtocolDO for each scene, keyed by the scene's cache name.
     */
    protected ContainerCache homeDataCache = new ContainerCache("v10homeDataCache");
    /**
     * Filled by checkSearchBar: slot 0 holds goods, slot 1 holds factory, slot 2 holds industry.
     */
    protected JSONArray[] searchWords = new JSONArray[3];

    public static V10HomeRepository getInstance() {
        return sInstance;
    }

    protected String androidDinamicCdnUrl;
    protected String dinamicTemplateVerion;

    protected V10TabComponentResponse tabResponse;
    protected StatusBarResponse statusBarResponse;
    protected JSONObject memberComponentResponse;
    protected V10SearchBarResponse searchBarResponse;
    protected String firstTabLayoutProtocal;

    /**
     * The callback is wrapped so that every result reaches the caller through Handler_ instead of
     * the network listener.
     */
    public void getData(final Callback callback, boolean requestFromNet) {
        getDataFromNet(new CallbackOnMainThread<LayoutProtocolDO>(callback), requestFromNet);
    }

    private void getDataFromNet(final Callback callback, boolean requestFromNet) {
        NetService netService = ServiceManager.get(NetService.class);
        final V10HomeProtocolRequest request = getProtocolRequest();
        request.setIsGray(AliSettings.TAO_SDK_DEBUG);// set gray protocol true when debug apk

        //获取点击的哪一个tab
        final int tabLastPosition = (int) HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(),"tab_last_position",0);
        // A stored position outside 0 to 2 throws IndexOutOfBoundsException here, before any
        // request goes out. The default stored value is 0, which selects the source scene.
        final HomeSceneBean homeSceneBean = homeSceneBeans.get(tabLastPosition);
        String sceneName = homeSceneBean.getSceneName();
        // The parent scene name is fixed; only the child scene changes with the selected tab.
        request.setParentPageSceneName("pegasus_779263");
        request.setChildPageSceneName(sceneName);
        V10HomeTraceLogger.homeV9RequestSend();
        NetRequest netRequest = new NetRequest(request, LayoutProtocolResponse.class);
        //设置使用网络请求失败后，是否使用缓存
        netRequest.setUseCacheAfterNetRequestFail(true);
        // The callback here is the CallbackOnMainThread from getData, so each onSuccess below is
        // posted, not run inline.
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                V10HomeTraceLogger.homeV9RequestReceive();
                // Both flags are set on every arrival, whether it succeeds or fails.
                HomeDataBindingManager.requestFromNet = true;
                GuessInit.requestFromNet = true;
                // Three outcomes: a successful result with valid data is delivered and cached. A
                // successful result with invalid data falls back to cache. An API failure or a
                // null result also falls back to cache and is traced. onFailed is never called
                // here, so the caller always gets onSuccess, and the value is null when the asset
                // fallback cannot be read.
                if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                    // request success
                    LayoutProtocolResponse response = (LayoutProtocolResponse) netResult.getData();
                    //检测数据是否有效
                    if (response != null && response.getData() != null && validateResponse(response.getData())) {
                        V10HomeTraceLogger.homeV9RequestReceiveSuccess();
                        // A 304 and a fresh response are handled the same way. Delivery is queued
                        // first and the cache write follows.
                        if (netResult.getResponseCode() == 304) {
                            // get cache data
                            LayoutProtocolDO responseData = response.getData();
                            callback.onSuccess(responseData);
                            saveCache(responseData,homeSceneBean);// save to cache
                        } else {
                            // get net data
                            LayoutProtocolDO responseData = response.getData();
                            callback.onSuccess(responseData);
                            saveCache(responseData,homeSceneBean);// save to cache
                        }
                    } else {
                        //检测数据是否有效,无效从缓存读取数据
                        callback.onSuccess(getDataFromCache(homeSceneBean));
                        Log.e(TAG,"网络数据校验失败，使用的是缓存");
                    }
                } else {
                    // 使用本地缓存,并打点上报
                    callback.onSuccess(getDataFromCache(homeSceneBean));
                    if (netResult != null){
                        V10HomeTraceLogger.homeV9RequestReceiveFail("netResultError", "getData: " + netResult.isApiSuccess() + "  isApiSUccess: " +netResult.isApiSuccess());
                    }else {
                        V10HomeTraceLogger.homeV9RequestReceiveFail("netResultError", "netResult != null");
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Subclasses can override this to supply a different request object.
     */
    protected V10HomeProtocolRequest getProtocolRequest() {
        return new V10HomeProtocolRequest();
    }



    /**
     * get layout data from cache
     */
    public LayoutProtocolDO getDataFromCache(HomeSceneBean homeSceneBean) {
        String cacheKey = homeSceneBean.getCacheName();
        Object cacheObject = homeDataCache.getAsObject(cacheKey);
        // A missing entry, or an entry of another type, goes straight to the asset fallback.
        if (cacheObject instanceof LayoutProtocolDO) {
            LayoutProtocolDO cacheData = (LayoutProtocolDO) cacheObject;
            // Validation also refreshes the parsed fields that the getters return, so reading from
            // the cache updates them.
            if (validateResponse(cacheData)) {
                Log.d(TAG, "读缓存");
                return cacheData;
            } else {
                Log.d(TAG, "缓存数据有误,从本地取");

                LayoutProtocolDO dataFromAssets = getDataFromAssets(homeSceneBean);
                // Asset data is validated only to fill the parsed fields. It is returned even if
                // validation fails.
                validateResponse(dataFromAssets);
                return dataFromAssets;
            }
        } else {
            // get local data
            Log.d(TAG, "读asset");
            LayoutProtocolDO dataFromAssets = getDataFromAssets(homeSceneBean);
            validateResponse(dataFromAssets);
            return dataFromAssets;
        }
    }


    /**
     * get data from local asset data
     */
    public LayoutProtocolDO getDataFromAssets(HomeSceneBean homeSceneBean) {
        String sourceDataAssetName = homeSceneBean.getAssetName();

        // Reads the scene's full-response asset and returns only its data part. An IOException is
        // printed and null is returned.
        AssetManager assets = AppUtil.getApplication().getAssets();
        try {
            String json = IOUtils.readFromInputStream(assets.open(sourceDataAssetName));
            LayoutProtocolResponse response = (LayoutProtocolResponse) JSON.parseObject(json, LayoutProtocolResponse.class);
            LayoutProtocolDO dataSource = response.getData();

            return dataSource;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 数据缓存
     */
    private void saveCache(LayoutProtocolDO responseData,HomeSceneBean homeSceneBean) {
        putPrefetchLayoutProtocol2Cache(responseData);// put prefetch data to cache first
        // Stored under the scene's own cache key, so each tab keeps its own last good layout.
        homeDataCache.put(homeSceneBean.getCacheName(), responseData);
    }

    /**
     * 数据Layout提前缓存
     */
    private void putPrefetchLayoutProtocol2Cache(LayoutProtocolDO layoutProtocolDO) {
        // A null component list means there is nothing to prefetch.
        if(layoutProtocolDO.getComponents() == null) {
            return ;
        }

        // Only the first component with a non-empty prefetch layout is stored, under a fixed
        // memory-cache key; later components are ignored.
        for(CTComponentDO component : layoutProtocolDO.getComponents()) {
            if(! TextUtils.isEmpty(component.getPrefetchPageLayout())) {
                MemCache.getInstance().putCache("chimera_41378", component.getPrefetchPageLayout());
                break;
            }
        }
    }

    /**
     * Label of the check currently running. Each check sets it first, so a false result or an
     * exception reports the component that was being checked.
     */
    protected String errorComponent = "null";

    /**
     * Runs four checks in a fixed order: status bar, member, tab, search bar. The first false
     * result stops the run. Any exception, such as a component list shorter than four or a null
     * list, is caught and reported as invalid. Each check stores parsed data before it returns, so
     * a run that fails midway still leaves the earlier fields updated.
     */
    protected boolean validateResponse(LayoutProtocolDO response) {
        try {
            if (!checkStatusBar(response)) {
                V10HomeTraceLogger.homeV9RequestReceiveFail(errorComponent, JSON.toJSONString(response));
                return false;
            }
            if (!checkMemberComponent(response)) {
                V10HomeTraceLogger.homeV9RequestReceiveFail(errorComponent, JSON.toJSONString(response));
                return false;
            }
            if (!checkTabData(response)) {
                V10HomeTraceLogger.homeV9RequestReceiveFail(errorComponent, JSON.toJSONString(response));
                return false;
            }
            if (!checkSearchBar(response)) {
                V10HomeTraceLogger.homeV9RequestReceiveFail(errorComponent, JSON.toJSONString(response));
                return false;
            }
            return true;
        } catch (Exception e) {
            V10HomeTraceLogger.homeV9RequestReceiveFail(errorComponent, JSON.toJSONString(response));
            // The error log is a one-element array such as
            // [{"errorRequest":"10.0_home_tab_layout"}].
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("errorRequest", errorComponent);
            array.add(obj);
            Log.e(TAG, array.toJSONString());
            return false;
        }
    }

    /**
     * Component 3 is the search bar. A missing factory, goods or industry array makes it invalid,
     * but searchWords is still assigned, so a slot can become null. A null config throws, and
     * validateResponse treats that as invalid.
     */
    protected boolean checkSearchBar(LayoutProtocolDO response) {
        errorComponent = ERROR_COMPONENT_SEARCH_BAR;
        boolean valid = true;
        CTComponentDO component = response.getComponents().get(3);
        this.searchBarResponse = JSON.parseObject(component.getComponentData(), V10SearchBarResponse.class);
        String componentType = component.getComponentType();
        String id = component.getId();
        String metaInfo = componentType + "_" + id;
        String spmc = component.getSpmc();

        if(this.searchBarResponse.config.factory == null) valid = false;
        if(this.searchBarResponse.config.goods == null) valid = false;
        if(this.searchBarResponse.config.industry == null) valid = false;

        searchWords[0] = this.searchBarResponse.config.goods;
        searchWords[1] = this.searchBarResponse.config.factory;
        searchWords[2] = this.searchBarResponse.config.industry;
        return valid;
    }

    /**
     * Component 2 is the tab bar. It is valid only with exactly three items, each with a non-empty
     * URL and title. Example: two items fail at once, while three items where the second has an
     * empty title fail after the loop. The prefetch layout is stored before parsing, so it changes
     * even when the tab data is rejected.
     */
    protected boolean checkTabData(LayoutProtocolDO response) {
        errorComponent = ERROR_COMPONENT_TAB;

        boolean valid = true;
        CTComponentDO component = response.getComponents().get(2);
        this.firstTabLayoutProtocal = component.getPrefetchPageLayout();
        this.tabResponse = JSON.parseObject(component.getComponentData(), V10TabComponentResponse.class);
        if(this.tabResponse == null || this.tabResponse.categoryConfig == null || this.tabResponse.categoryConfig.items == null  || this.tabResponse.categoryConfig.items.size() != 3){
            valid = false;
        } else {
            for(int i=0;i<this.tabResponse.categoryConfig.items.size();i++){
                V10TabComponentResponse.CategoryConfigBean.ItemsBean item = this.tabResponse.categoryConfig.items.get(i);
                if(TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(item.getTitle())){
                    valid = false;
                }
            }
        }

        return valid;
    }

    protected boolean checkMemberComponent(LayoutProtocolDO response) {
        errorComponent = ERROR_COMPONENT_MEMBER;

        // Component 1 is the member component. Its type, data and the two extra-info values are
        // stored before the result is decided, so they reflect this response even when it is
        // rejected.
        CTComponentDO component = response.getComponents().get(1);
        componentType = component.getComponentType();
        JSONObject extra = component.getExtraInfo();
        String componentData = component.getComponentData();


        memberComponentResponse = JSON.parseObject(componentData);
        androidDinamicCdnUrl = extra.getString("androidDinamicCdnUrl");
        dinamicTemplateVerion = extra.getString("dinamicTemplateVerion");

        CTComponentDO component1 = response.getComponents().get(1);
        String componentType1 = component1.getComponentType();
        String id = component1.getId();
        String spmc = component1.getSpmc();


        // Valid only when extra info exists and the CDN URL, the template version and the
        // component data are all non-empty.
        return extra != null
                && ! TextUtils.isEmpty(extra.getString("androidDinamicCdnUrl"))
                && ! TextUtils.isEmpty(extra.getString("dinamicTemplateVerion"))
                && ! TextUtils.isEmpty(componentData);
    }

    /**
     * Component 0 is the status bar. This check only parses and stores the data and never returns
     * false. A missing component still throws, which makes validation fail.
     */
    protected boolean checkStatusBar(LayoutProtocolDO response) {
        errorComponent = ERROR_COMPONENT_STATUS_BAR;

        CTComponentDO component = response.getComponents().get(0);
        this.statusBarResponse = JSON.parseObject(component.getComponentData(), StatusBarResponse.class);
        Log.e(TAG, "statusBarResponse.staticPromotionConfig 为 null");

        return true;
    }

    public String getFirstTabLayoutProtocal() {
        return firstTabLayoutProtocal;
    }

    public V10SearchBarResponse getSearchBarResponse(){
        return searchBarResponse;
    }

    public StatusBarResponse getStatusBarResponse() {
        return statusBarResponse;
    }

    public JSONObject getMemberComponentResponse() {
        return memberComponentResponse;
    }

    public String getAndroidDinamicCdnUrl() {
        return androidDinamicCdnUrl;
    }

    public String getDinamicTemplateVerion() {
        return dinamicTemplateVerion;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public V10TabComponentResponse getTabResponse(){
        return tabResponse;
    }

    public JSONArray[] getSearchWords() {
        return searchWords;
    }

    /**
     * Result contract for getData; this class only ever calls onSuccess.
     */
    public interface Callback<T> {
        void onSuccess(T data);
        void onFailed();
    }

    /**
     * Forwards both calls through Handler_.getInstance().post, so the wrapped callback runs later
     * on that handler instead of inside the network listener.
     */
    class CallbackOnMainThread<T> implements Callback {
        Callback callback;
        public CallbackOnMainThread(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(final Object data) {
            // make callback on mainThread
            Handler_.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }

        @Override
        public void onFailed() {
            // make callback on mainThread
            Handler_.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    callback.onFailed();
                }
            });
        }
    }
}

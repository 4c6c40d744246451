/*
 * Starts network requests for a page before it loads, driven by remote configuration read once
 * when the singleton is built. Version 1 maps a page URL without its query to a list of API
 * configs, fills each API's parameters from the page URI and sends them with a listener that
 * ignores the result. Version 2 instead replays the requests that NetworkTracker recorded under
 * the page's tracking key, and reports hits, misses and per-request results to
 * PrefetchCountMonitor. Both V2 entry points return early unless V2 is enabled and the URL without
 * query is in urlList; setPrefetchTag puts the tracking key on the Intent passed in, and
 * prefetchIfHitV2 looks up the node for that key.
 */
package com.alibaba.wireless.container.prefetch;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.network.BaseNetListener;
import com.alibaba.wireless.container.prefetch.model.PFMtopApi;
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig;
import com.alibaba.wireless.container.prefetch.model.RequestNode;
import com.alibaba.wireless.container.prefetch.tracker.NetworkTracker;
import com.alibaba.wireless.container.util.ContainerUtil;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetListenerHelper;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.filter.CustomPrefetchDuplexFilter;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.mtop.intf.Mtop;

public class PFMtop {
    private static final String TAG = "PFMtop";
    public static final String PF_CONFIG_KEY = "prefetchConfigurationAndroid";
    public static final String PF_NEW_CONFIG_KEY = "prefetchConfigurationAndroidV2";
    /**
     * Parameter names appended to the whiteListParams of every V1 and V2 prefetch request; the
     * list is only read here, by addAll into each request's own list.
     */
    public static List<String> defaultExcludeParams;
    public static String PF_GROUP_NAME;
    private static volatile PFMtop instance;
    /**
     * V1 map from a URL without query to a JSON array of API configs; it stays null when the V1
     * config is absent, lacks dataPrefetch or is outside the app version range, and null makes
     * prefetchIfHit do nothing.
     */
    private JSONObject prefetchConfigMap;
    /**
     * Optional alias table mapping a URL without query to another key of prefetchConfigMap, so
     * several pages can share one config list.
     */
    private JSONObject urlToUrlMap;
    private NetService netService;
    /**
     * V2 gate: both V2 entry points need this flag and a urlList entry equal to the page URL
     * without query.
     */
    private boolean enableV2Prefetch;
    private List<String> urlList;

    static {
        defaultExcludeParams = Arrays.asList("aliETag",
                "responseClass",
                "MOCK_DATA",
                "RESPONSE_DATA_KEY",
                "NetRequest-Track-Key",
                "traceId",
                "URL",
                "pageLifecycleId",
                "__track_uuid",
                "prefetchParams",
                "wrapAliEtag",
                "nav_url",
                "UseCacheBeforeNetRequest",
                "UseCacheAfterNetRequestFail",
                "spm",
                "enable_loadmore"
        );

        PF_GROUP_NAME = "com.alibaba.mobile.prefetch";
        instance = null;
    }

    /**
     * Runs once, under getInstance's lock: loads both remote configs, then registers one
     * CustomPrefetchDuplexFilter instance both before and after the filters of the INNER Mtop
     * instance.
     */
    private PFMtop() {
        this.urlList = new ArrayList<String>();
        this.netService = ServiceManager.get(NetService.class);
        this.registerSpacex();
        NetListenerHelper.getInstance().addSyncListener(new BaseNetListener());
        final CustomPrefetchDuplexFilter preFilter = new CustomPrefetchDuplexFilter();
        final Mtop mtopInstance = Mtop.instance("INNER", AppUtil.getApplication());
        mtopInstance.checkMtopSDKInit();
        mtopInstance.getMtopConfig().filterManager.addBefore(preFilter);
        mtopInstance.getMtopConfig().filterManager.addAfter(preFilter);
    }

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads that skip the lock.
     */
    public static PFMtop getInstance() {
        if (PFMtop.instance == null) {
            synchronized (PFMtop.class) {
                if (PFMtop.instance == null) {
                    PFMtop.instance = new PFMtop();
                }
            }
        }
        return PFMtop.instance;
    }

    /**
     * The V1 config goes through setPFMtopConfig and the V2 config through parsePrefetchV2Config;
     * a value that is not a JSONObject is ignored and leaves that version's defaults.
     */
    private void registerSpacex() {
        final Object config = SpacexServiceSupport.instance().getData(PFMtop.PF_GROUP_NAME, "prefetchConfigurationAndroid", null);
        if (config instanceof JSONObject) {
            this.setPFMtopConfig((JSONObject) config);
        }
        //V2版本
        final Object configV2 = SpacexServiceSupport.instance().getData(PFMtop.PF_GROUP_NAME, "prefetchConfigurationAndroidV2", null);
        if (configV2 instanceof JSONObject) {
            this.parsePrefetchV2Config((JSONObject) configV2);
        }
    }

    //解析V2预加载配置
    private void parsePrefetchV2Config(final JSONObject JSONObject) {
        // An absent "urlList" leaves the list empty and an absent "enableV2Prefetch" leaves V2
        // disabled.
        JSONArray urlListArray = JSONObject.getJSONArray("urlList");
        this.urlList.clear();
        for (int i = 0; urlListArray != null && i < urlListArray.size(); i++) {
            this.urlList.add((String) urlListArray.get(i));
        }
        this.enableV2Prefetch = JSONObject.getBooleanValue("enableV2Prefetch");
    }

    /**
     * Both maps are cleared first, so a config outside the version range leaves V1 off. A version
     * equal to either bound passes, because only a strictly positive or strictly negative
     * compareVersion result returns.
     */
    private void setPFMtopConfig(final JSONObject config) {
        this.prefetchConfigMap = null;
        this.urlToUrlMap = null;
        // The RemoteConfig prefetch flag is set before the version checks, so it follows
        // enableDataPrefetch even when the maps then stay null.
        if ("true".equals(config.getString("enableDataPrefetch"))) {
            RemoteConfig.getInstance().prefetch = true;
        } else {
            RemoteConfig.getInstance().prefetch = false;
        }
        String version = config.getString("_i_max_v_");
        if (!TextUtils.isEmpty((CharSequence) version) && ContainerUtil.compareVersion(AppUtil.getVersionName(), version) > 0) {
            return;
        }
        version = config.getString("_i_min_v_");
        if (!TextUtils.isEmpty((CharSequence) version) && ContainerUtil.compareVersion(AppUtil.getVersionName(), version) < 0) {
            return;
        }
        this.prefetchConfigMap = config.getJSONObject("dataPrefetch");
        this.urlToUrlMap = config.getJSONObject("urlToUrl");
    }

    //V1预加载
    public void prefetchIfHit(final Uri uri, final Intent intent) {
        if (uri == null) {
            return;
        }
        if (this.prefetchConfigMap != null) {
            // The key keeps scheme, authority and path and drops query and fragment; a direct
            // entry in prefetchConfigMap wins over an alias in urlToUrlMap.
            final String urlNoQuery = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
            try {
                JSONArray configs = null;
                if (this.prefetchConfigMap.containsKey(urlNoQuery)) {
                    configs = this.prefetchConfigMap.getJSONArray(urlNoQuery);
                } else if (this.urlToUrlMap != null && this.urlToUrlMap.containsKey(urlNoQuery)) {
                    // An alias pointing at a key that prefetchConfigMap lacks yields null configs,
                    // and nothing is sent.
                    configs = this.prefetchConfigMap.getJSONArray(this.urlToUrlMap.getString(urlNoQuery));
                }
                if (configs != null) {
                    for (int index = 0; index < configs.size(); ++index) {
                        // Each element is parsed from its JSON string into PFMtopConfig; since the
                        // loop sits inside the try, an error on one entry skips all entries after
                        // it.
                        final PFMtopConfig mtopConfig = JSON.parseObject(configs.getString(index), PFMtopConfig.class);
                        if (mtopConfig != null) {
                            this.prefetch(mtopConfig, uri);
                        }
                    }
                }
            } catch (Throwable tr) {
                // Errors are swallowed so navigation goes on; the stack trace is printed only in
                // debug builds.
                if (Global.isDebug()) {
                    tr.printStackTrace();
                }
            }
        }
    }

    //V2版本：为命中的url打上请求追踪标记
    public void setPrefetchTag(final Uri uri, final Intent intent) {
        if (!this.enableV2Prefetch) {
            return;
        }
        //检查是否包含该url
        String url = NetworkTracker.getInstance().getNoQueryUrl(uri);
        if (!this.urlList.contains(url)) {
            return;
        }

        // The key goes on the Intent under NetRequest-Track-Key, a name that is also in
        // defaultExcludeParams.
        String paramKey = NetworkTracker.getInstance().getNetworkTrackUrl(uri);
        if (intent != null) {
            intent.putExtra("NetRequest-Track-Key", paramKey);
        }
    }

    public void prefetchIfHitV2(final Uri uri, final Intent intent) {
        if (!enableV2Prefetch) {
            return;
        }

        //检查是否包含该url
        String uriNoQuery = NetworkTracker.getInstance().getNoQueryUrl(uri);
        if (!this.urlList.contains(uriNoQuery)) {
            return;
        }

        //执行预加载
        String key = NetworkTracker.getInstance().getNetworkTrackUrl(uri);
        // setUrl comes before either commit call because it flushes any unfinished earlier session
        // and sets the URL those commits record.
        PrefetchCountMonitor.getInstance().setUrl(key);
        RequestNode requestNode = NetworkTracker.getInstance().getRequestNode(key);
        // A node with no recorded requests is committed as a cache miss; requests are replayed
        // only when at least one was recorded.
        if (requestNode != null && !CollectionUtil.isEmpty(requestNode.netRequestList)) {
            PrefetchCountMonitor.getInstance().commitHitRequestCache(requestNode.netRequestList.size());
            NetService netService = ServiceManager.get(NetService.class);
            for (int i = 0; i < requestNode.netRequestList.size(); i++) {
                NetRequest request = requestNode.netRequestList.get(i);
                NetRequest.PrefetchParams params = new NetRequest.PrefetchParams();
                // Each replayed request gets a fixed 5000 ms expiry and a fresh list holding only
                // the default names, whereas V1 takes both from its config.
                params.expireTime = 5000;
                params.whiteListParams = new ArrayList<String>();
                params.whiteListParams.addAll(defaultExcludeParams);
                request.setPrefetchParams(params);

                netService.asynConnect(request, null);
                // Each callback reports one result type to PrefetchCountMonitor, which waits for
                // as many results as the netRequestList.size() committed above.
                request.setPrefetchCallBack(new NetRequest.IPrefetchCallBack() {
                    @Override
                    public void onPrefetchCallBack(String requestLog, HashMap<String, String> map) {
                        PrefetchCountMonitor.getInstance().commitPrefetchResult(requestLog);
                    }
                });
            }
        } else {
            PrefetchCountMonitor.getInstance().commitNotHitRequestCache();
        }

        if (requestNode != null) {
            // The node is stamped with the current time whether or not it held requests.
            requestNode.timestamp = System.currentTimeMillis();
        }
    }

    //V1版本参数解析
    private void prefetch(final PFMtopConfig JSONObject, final Uri uri) {
        // Copies api name, version and the session and ecode flags from one config, then copies or
        // resolves each param value. A value wrapped in dollar signs is a placeholder: $url$
        // becomes the whole page URI, and $id$ becomes the page's id query parameter, or null when
        // the query lacks it.
        final PFMtopApi mtopApi = new PFMtopApi();
        mtopApi.API_NAME = JSONObject.api;
        mtopApi.VERSION = JSONObject.v;
        mtopApi.NEED_SESSION = JSONObject.NEED_SESSION;
        mtopApi.NEED_ECODE = JSONObject.NEED_ECODE;
        try {
            if (JSONObject.param != null) {
                for (final String param : JSONObject.param.keySet()) {
                    String paramStr = JSONObject.param.getString(param);
                    if (paramStr.startsWith("$") && paramStr.endsWith("$")) {
                        paramStr = paramStr.substring(1, paramStr.length() - 1);
                        if ("url".equals(paramStr)) {
                            paramStr = uri.toString();
                        } else {
                            paramStr = uri.getQueryParameter(paramStr);
                        }
                    }
                    mtopApi.put(param, paramStr);
                }
            }
        } catch (Exception e) {
        }

        final NetRequest.PrefetchParams params = new NetRequest.PrefetchParams();
        // Timeouts under 100 ms, including an unset 0, fall back to 5000 ms; a configured 3000
        // stays 3000.
        params.expireTime = JSONObject.prefetchTimeout;
        if (params.expireTime < 100) {
            params.expireTime = 5000;
        }

        // The config's own excluded list is used as is and the default names are appended to it; a
        // missing list is replaced by an empty one first.
        params.whiteListParams = JSONObject.excludedPrefetchKeyParameters;
        if (params.whiteListParams == null) {
            params.whiteListParams = new ArrayList<String>();
        }
        params.whiteListParams.addAll(defaultExcludeParams);
        final NetRequest request = new NetRequest(mtopApi, MtopResponseData.class, params);
        // The response is not used here; both listener callbacks are empty.
        this.netService.asynConnect(request, new NetDataListener() {
            public void onDataArrive(final NetResult result) {
            }

            public void onProgress(final String param, final int count, final int total) {
            }
        });
    }
}

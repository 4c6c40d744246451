/*
 * Records, per route key, the requests a page sends, holds them in memory as RequestNodes and
 * persists them through a ContainerCache so they can be reloaded for up to two days. The
 * singleton's constructor loads the saved map. commitRequest and saveRequestNodeMapDelayed both
 * post to NetworkStoreHelper's single handler thread, so adding and saving run there one at a time
 * in posting order, while getRequestNode reads the map on the caller's thread. getNetworkTrackUrl
 * forms a route key from a URI by dropping query params that do not change the response.
 */
package com.alibaba.wireless.container.prefetch.tracker;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.container.prefetch.model.CacheRequest;
import com.alibaba.wireless.container.prefetch.model.CacheRequestNode;
import com.alibaba.wireless.container.prefetch.model.RequestNode;
import com.alibaba.wireless.container.prefetch.tracker.safe.NetworkStoreHelper;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetworkTracker {

    private static final String REQUEST_NODE_MAP_KEY = "RequestNodeMapKey"; // 请求内容缓存key
    private ContainerCache containerCache = new ContainerCache("Network_Tracker"); // 缓存容器
    /**
     * 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, or 48 hours; the product fits in an int before it
     * widens to long.
     */
    private static final long REQUEST_CACHE_MAX_TIME = 2 * 24 * 60 * 60 * 1000; // 有效请求缓存时间
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NetworkTracker instance;
    private Map<String, RequestNode> requestNodeMap; // 请求对象
    //不会影响返回数据的uri参数
    private List<String> excludeUriQueryParams = new ArrayList<String>() {
        {
            add("scm");
            add("traceId");
            add("__track_uuid");
            add("spm");
        }
    };

    private NetworkTracker() {
        // Rebuilds in-memory nodes from the persisted CacheRequest map; loaded nodes start with
        // hasChange false, so the map is rewritten, with them, only after a new request is added.
        Map<String, CacheRequest> savedMap = (Map<String, CacheRequest>) containerCache.getAsObject(REQUEST_NODE_MAP_KEY);
        requestNodeMap = new HashMap<>();
        if (savedMap != null) {
            for (Map.Entry<String, CacheRequest> entry : savedMap.entrySet()) {
                CacheRequest cacheRequest = entry.getValue();
                RequestNode requestNode = new RequestNode();
                requestNode.timestamp = cacheRequest.timestamp;
                // 如果有效期在有效缓存的时间片段内则进行缓存，否则丢弃
                if (requestNode.timestamp != 0 && System.currentTimeMillis() - requestNode.timestamp <= REQUEST_CACHE_MAX_TIME) {
                    List<NetRequest> netRequestList = new ArrayList<>();
                    for (CacheRequestNode cacheRequestNode : cacheRequest.cacheRequestNodes) {
                        // inputData holds the JSON written by handleMapApi. An object that parses
                        // to a HashMap is copied into a fresh MtopApi, an MtopApi is initialized
                        // in place, and any other type is used as parsed.
                        Object requestDO = JSONObject.parseObject(cacheRequestNode.inputData, cacheRequestNode.inputClass);
                        if (requestDO instanceof MtopApi) {
                            ((MtopApi) requestDO).initialize();
                        } else if (requestDO instanceof HashMap) {
                            MtopApi tempDo = new MtopApi();
                            tempDo.putAll((Map) requestDO);
                            tempDo.initialize();
                            requestDO = tempDo;
                        }

                        NetRequest netRequest = new NetRequest(requestDO, cacheRequestNode.outputClass, cacheRequestNode.prefetchParams);
                        netRequestList.add(netRequest);
                    }
                    requestNode.netRequestList = netRequestList;
                    requestNodeMap.put(entry.getKey(), requestNode);
                }
            }
        }
        if (requestNodeMap == null) {
            requestNodeMap = new HashMap<>();
        }
    }

    public static NetworkTracker getInstance() {
        if (instance == null) {
            synchronized (NetworkTracker.class) {
                if (instance == null) {
                    instance = new NetworkTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Provide request details and store in memory
     *
     * @param netRequest 请求对象
     * @param key        请求路由
     */
    public void commitRequest(final String key, final NetRequest netRequest) {
        NetworkStoreHelper.postRunnable(new Runnable() {
            @Override
            public void run() {
                // An empty key records nothing, though the save below is still posted. The
                // timestamp is set only when the route's node is first created, so the two-day
                // window counts from the first recorded request.
                if (!TextUtils.isEmpty(key)) {
                    RequestNode requestNode = requestNodeMap.get(key);
                    if (requestNode == null) {
                        requestNode = new RequestNode();
                        requestNode.timestamp = System.currentTimeMillis();
                    }
                    requestNode.addNetRequest(netRequest);
                    requestNodeMap.put(key, requestNode);
                    Log.d("ContainerPrefetch", key + " #### 保存请求");
                    Log.d("ContainerPrefetch", key + " #### 保存请求参数:" + requestNode.handleMapApi(netRequest.getRequestDO(), null));
                }
            }
        });
        // Posted after the commit task to the same handler with no delay, so it runs after the
        // add.
        saveRequestNodeMapDelayed();
    }

    public String getNoQueryUrl(Uri uri) {
        if (uri == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }

    public String getNetworkTrackUrl(Uri uri) {
        if (uri == null) {
            return "";
        }
        String primaryUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        StringBuilder queryRestStringBuilder = new StringBuilder();
        Set<String> queryParameters = uri.getQueryParameterNames();
        for (String key : queryParameters) {
            if (!excludeUriQueryParams.contains(key)) {
                queryRestStringBuilder.append(key).append("=").append(uri.getQueryParameter(key)).append("&");
            }
        }
        if (queryRestStringBuilder.length() > 0) {
            queryRestStringBuilder.deleteCharAt(queryRestStringBuilder.length() - 1);
            return primaryUrl + "?" + queryRestStringBuilder.toString();
        } else {
            return primaryUrl;
        }
    }

    public RequestNode getRequestNode(String url) {
        // Reads the map directly instead of going through the handler thread.
        return requestNodeMap.get(url);
    }


    public void saveRequestNodeMapDelayed() {
        NetworkStoreHelper.postRunnableDelayed(new Runnable() {
            @Override
            public void run() {
                // Every route goes into saveMap, since the put replaces the whole stored key; the
                // map is stored only when some route changed.
                Map<String, CacheRequest> saveMap = new HashMap<>(requestNodeMap.size());
                boolean hasChanged = false;
                for (Map.Entry<String, RequestNode> entry : requestNodeMap.entrySet()) {
                    String key = entry.getKey();
                    RequestNode requestNode = entry.getValue();
                    if (requestNode.hasChange) {
                        hasChanged = true;
                        // The flag is cleared as the node is copied, so a later save writes only
                        // if another request was added in the meantime.
                        requestNode.hasChange = false;
                    }
                    CacheRequest cacheRequest = requestNode.getCacheRequest();
                    saveMap.put(key, cacheRequest);
                }
                if (hasChanged) {
                    containerCache.put(REQUEST_NODE_MAP_KEY, saveMap);

                    Log.d("ContainerPrefetch", " #### 持久化请求");
                }
            }
        }, 0);
    }
}

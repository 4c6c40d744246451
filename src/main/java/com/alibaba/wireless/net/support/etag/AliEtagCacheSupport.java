/*
 * Keeps per-API etag entries in the deletable cache obtained lazily from CacheService; each entry
 * is an AliEtag holding the etag string, the cached NetResult and a creation time. Before a
 * request, wrapAliEtagRequest loads the entry onto the NetRequest and copies its etag into an
 * AliEtagRequest. The isNeedReadCache overloads then decide whether to answer from that entry
 * before the call, on a 304 reply, or after a failed call. Responses carrying the mtop-ali-etag
 * header are stored through putCache with a fresh creation time. Reading a hit through getCache
 * refreshes the stored entry's time in the background.
 */
package com.alibaba.wireless.net.support.etag;

import android.text.TextUtils;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.AliEtagCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.mtop.domain.MtopResponse;

public class AliEtagCacheSupport implements AliEtagCache {
    private static final String TAG = "AliEtagCacheSupport";

    /**
     * Resolved lazily by getCache() and then reused for the life of the singleton.
     */
    private DeletableCache cache = null;

    public static AliEtagCacheSupport instance() {
        return instance;
    }

    /**
     * Created when the class loads, so instance() does not return null.
     */
    private static AliEtagCacheSupport instance = new AliEtagCacheSupport();

    public DeletableCache getCache() {
        if (null != cache) {
            return cache;
        }
        // Fetches the CacheService from ServiceManager on first use; Class.cast throws
        // ClassCastException if the registered service is of another type.
        cache = (CacheService.class).cast(ServiceManager.get(CacheService.class)).getDeletableCache();
		return cache;

    }

    /**
     * Any exception from the cache, including a ClassCastException when the stored value is not an
     * AliEtag, is printed and turned into null, so callers see a miss.
     */
    private AliEtag getAliEtag(String apiName) {
        AliEtag aliEtag = null;
        try {
            aliEtag = (AliEtag) getCache().getCache(apiName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aliEtag;
    }

    /**
     * Response header whose presence marks a reply as worth storing and whose value becomes the
     * stored etag.
     */
    private static final String ALI_ETAG_RESPONSE = "mtop-ali-etag";

    @Override
    public void wrapAliEtagRequest(NetRequest netRequest, String apiName) {
        // Only request objects implementing AliEtagRequest receive the cached etag, while for
        // other requests the entry on the request is cleared; the wrap flag is set either way.
        if (netRequest.getRequestDO() instanceof AliEtagRequest) {
            AliEtag aliEtag = getAliEtag(apiName);
            // When no entry exists the etag stays unset, but the null entry is still put on the
            // request.
            if (aliEtag != null) {
                ((AliEtagRequest) netRequest.getRequestDO()).setAliETag(aliEtag.etag);
            }
            netRequest.setAliEtag(aliEtag);
        } else {
            netRequest.setAliEtag(null);
        }
        netRequest.setWrapAliEtag(true);
    }

    /**
     * Copies the header map one level deep: each list goes into a new ArrayList, so edits to the
     * copy leave srcMap's lists alone, but the strings are shared.
     */
    private Map<String, List<String>> createNewMapAndList(Map<String, List<String>> srcMap) {
        Map<String, List<String>> retMap = new HashMap<String, List<String>>();
        for (String key : srcMap.keySet()) {
            List<String> arr = new ArrayList<String>();
            arr.addAll(srcMap.get(key));
            retMap.put(key, arr);
        }
        return retMap;
    }

    @Override
    public boolean isNeedReadCache(NetRequest request, String apiName) {
        if (request == null) {
            return false;
        }
        // 1.获取aliEtag 获取失败直接返回ｆａｌｓｅ
        if (request.isWrapAliEtag() == true) {
            AliEtag aliEtag = request.getAliEtag();
            if (aliEtag != null) {
                // useCacheBeforeNetRequest forces a cache read whenever an entry exists, even if
                // it holds no NetResult and whatever its age.
                if (request.isUseCacheBeforeNetRequest()) {
                    return true;
                }
                String etagCacheTimeStr = request.getEtagCacheTime();
                // Without a configured etag cache time there is no freshness window, so the
                // network is used.
                if (TextUtils.isEmpty(etagCacheTimeStr)) {
                    return false;
                }
                long etagCacheTime = 0;
                try {
                    // A value that is not a number is printed and leaves the window at 0, so an
                    // entry whose elapsed time is zero or more is treated as stale.
                    etagCacheTime = Long.parseLong(etagCacheTimeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Elapsed milliseconds since the entry was written or last refreshed; for example,
                // createTime 10,000 ms ago with etagCacheTime "30000" gives 10000 < 30000, so the
                // cached result is used without a network call.
                long leftInterval = System.currentTimeMillis() - aliEtag.createTime;
                if (Global.isDebug()) {
                    Log.d(TAG, "Request interval = " + leftInterval);
                }
                // The comparison is strict, so an entry exactly etagCacheTime old already counts
                // as stale.
                if (aliEtag.netResult != null && leftInterval < etagCacheTime) {
                    if (Global.isDebug()) {
                        Log.d(TAG, "hit cache no access network");
                    }
                    return true;
                }
            }
        } else {
            AliEtag aliEtag = request.getAliEtag();
            if (aliEtag != null) {
            	// 1.用户设置了缓存，直接返回失败时用于缓存的数据
            	if (request.isUseCacheBeforeNetRequest()) {
                    return true;
                }
            	
                String etagCacheTimeStr = request.getEtagCacheTime();
                if (TextUtils.isEmpty(etagCacheTimeStr)) {
                    return false;
                }
                long etagCacheTime = 0;
                try {
                    etagCacheTime = Long.parseLong(etagCacheTimeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                long leftInterval = System.currentTimeMillis() - aliEtag.createTime;
                if (Global.isDebug()) {
                    Log.d(TAG, "Request interval = " + leftInterval);
                }
                if (aliEtag.netResult != null && leftInterval < etagCacheTime) {
                    if (Global.isDebug()) {
                        Log.d(TAG, "hit cache no access network");
                    }
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Looks up the entry in the cache by apiName rather than on a request, and returns true only
     * when a stored NetResult exists and the server answered 304.
     */
    @Override
    public boolean isNeedReadCache(MtopResponse response, String apiName) {
        AliEtag aliEtag = getAliEtag(apiName);
        if (aliEtag != null && aliEtag.netResult != null && response.getResponseCode() == 304) {
            if (Global.isDebug()) {
                Log.d(TAG, "hit cache access network 304, apiName=" + response.getApi() + ";apiVersion=" + response.getV());
            }
            return true;
        } else {
            // A 304 with no stored result is logged as a warning in debug builds, since the reply
            // then has nothing cached to fall back on.
            if (response.getResponseCode() == 304 && Global.isDebug()) {
                Log.w(TAG, "首页白屏miss cache access network 304, apiName=" + response.getApi() + ";apiVersion=" + response.getV());
            }
        }
        return false;
    }

    /**
     * Reads the request's entry on two occasions: a 304 reply, or a failed API call when
     * useCacheAfterNetRequestFail is set; in both cases the entry must hold a NetResult. For
     * example, a failed API reply with the flag on returns true, while the same reply with the
     * flag off returns false.
     */
    @Override
    public boolean isNeedReadCache(NetRequest request, MtopResponse response, String apiName) {
        if (request.isWrapAliEtag() == true) {
            AliEtag aliEtag = request.getAliEtag();
            if (aliEtag != null && aliEtag.netResult != null && response.getResponseCode() == 304) {
                if (Global.isDebug()) {
                    Log.d(TAG, "hit cache access network 304, apiName=" + response.getApi() + ";apiVersion=" + response.getV());
                }
                return true;
            }
        } else {
            AliEtag aliEtag = request.getAliEtag();
            if (aliEtag != null && aliEtag.netResult != null && response.getResponseCode() == 304) {
                if (Global.isDebug()) {
                    Log.d(TAG, "hit cache access network 304, apiName=" + response.getApi() + ";apiVersion=" + response.getV());
                }
                return true;
            }
        }

        if (request.isWrapAliEtag() == true) {
            AliEtag aliEtag = request.getAliEtag();
            // Serves the cached result after a failed API call only when the caller opted in with
            // useCacheAfterNetRequestFail.
            if (aliEtag != null && aliEtag.netResult != null  && request.isUseCacheAfterNetRequestFail() && !response.isApiSuccess()) {
                if (Global.isDebug()) {
                    Log.d(TAG, "hit cache access network fail, apiName=" + response.getApi() + ";apiVersion=" + response.getV());
                }
                return true;
            }
        } else {
            AliEtag aliEtag = request.getAliEtag();
            if (aliEtag != null && aliEtag.netResult != null  && request.isUseCacheAfterNetRequestFail() && !response.isApiSuccess()) {
                if (Global.isDebug()) {
                    Log.d(TAG, "hit cache access network fail, apiName=" + response.getApi() + ";apiVersion=" + response.getV());
                }
                return true;
            }
        }

        if (response.getResponseCode() == 304 && Global.isDebug()) {
            Log.w(TAG, "首页白屏miss cache access network 304, apiName=" + response.getApi() + ";apiVersion=" + response.getV());
        }
        return false;
    }

    /**
     * Any reply carrying the mtop-ali-etag header qualifies, whatever its status code; a null
     * header map or a missing header gives false.
     */
    @Override
    public boolean isNeedWriteCache(Map<String, List<String>> headerFields) {
        if (headerFields == null) {
            return false;
        }
        String etag = HeaderHandlerUtil.getSingleHeaderFieldByKey(headerFields, AliEtagCacheSupport.ALI_ETAG_RESPONSE);
        if (etag != null) {
            if (Global.isDebug()) {
                Log.d(TAG, "update cache access network 200");
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the stored NetResult, or null when there is no entry; an entry whose NetResult is
     * null returns null without scheduling the refresh.
     */
    @Override
    public NetResult getCache(final String apiName) {
        final AliEtag aliEtag = getAliEtag(apiName);
        if (aliEtag != null && aliEtag.netResult != null) {
            // The timestamp is taken on the calling thread, so the background write records the
            // read time, not the time the task runs.
            final long createTime = System.currentTimeMillis();
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The entry is reloaded on the background thread and rewritten with response
                    // code 304 and the new time, which restarts the freshness window checked by
                    // isNeedReadCache.
                    AliEtag bgAliEtag = getAliEtag(apiName);
                    if (bgAliEtag != null) {
                        bgAliEtag.netResult.setResponseCode(304);
                        bgAliEtag.createTime = createTime;
                        getCache().putCache(apiName, bgAliEtag);
                    }
                }
            });
        }
        if (aliEtag == null) {
            return null;
        }
        return aliEtag.netResult;
    }

    /**
     * Works like getCache(apiName) except that the returned entry comes from the request; the
     * background refresh still reloads and rewrites the cached copy under apiName.
     */
    @Override
    public NetResult getCache(NetRequest request, final String apiName) {
        AliEtag aliEtag;
        if (request.isWrapAliEtag() == true) {
            aliEtag = request.getAliEtag();
        } else {
            aliEtag = request.getAliEtag();
        }
        if (aliEtag != null && aliEtag.netResult != null) {
            final long createTime = System.currentTimeMillis();
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    AliEtag bgAliEtag = getAliEtag(apiName);
                    if (bgAliEtag != null) {
                        bgAliEtag.netResult.setResponseCode(304);
                        bgAliEtag.createTime = createTime;
                        getCache().putCache(apiName, bgAliEtag);
                    }
                }
            });
        }
        if (aliEtag == null) {
            return null;
        }
        return aliEtag.netResult;
    }

    @Override
    public boolean putCache(String apiName, NetResult netResult, MtopResponse response) {
        // Each write replaces the entry under apiName, with a fresh creation time and the value of
        // the response's mtop-ali-etag header.
        AliEtag aliEtag = new AliEtag();
        aliEtag.createTime = System.currentTimeMillis();
        aliEtag.netResult = netResult;
        aliEtag.etag = HeaderHandlerUtil.getSingleHeaderFieldByKey(response.getHeaderFields(), ALI_ETAG_RESPONSE);
        return getCache().putCache(apiName, aliEtag);
    }

    @Override
    public boolean putCache(String apiName, NetRequest request, NetResult netResult, MtopResponse response) {
        // After storing, the request's entry and wrap flag are cleared, so the request no longer
        // carries the old entry.
        boolean result =  putCache(apiName, netResult, response);
        request.setAliEtag(null);
        request.setWrapAliEtag(false);
        return result;
    }
}

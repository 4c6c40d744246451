/*
 * Process-wide singleton that serves the guess first-page data as a JSON string, from MemCache
 * when it is fresh and from the network otherwise. getGuessFirstPageData builds a key from the
 * request parameters and stores it on the api. A successful network load serializes the model
 * data, passes it to the callback, caches it under that key and records lastCacheTime.
 */
package com.alibaba.wireless.guess.tab;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.cybertron.component.list.ListModelSupport;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.cache.MemCache;

import java.util.Map;
import java.util.Set;

public class GuessFirstPageRepertory {

    /**
     * cache's timeout
     */
    private static final int CACHE_TIME_IN_MS = 5000;
    private GuessFirstPageRepertory() {}
    /**
     * One timestamp covers every key: a successful load makes every cached entry count as fresh
     * for the next 5000 ms.
     */
    private long lastCacheTime;

    public static GuessFirstPageRepertory getInstance() {
        return Holder.INSTANCE;
    }

    public void getGuessFirstPageData(MtopApi api, Callback callback) {
        api.cacheKey = getCacheKey(api);
        String dataCache = (String) MemCache.getInstance().getCache(api.cacheKey);
        // Goes to the network when more than 5000 ms have passed since the last successful load,
        // or when nothing is cached for this key. For example, a call 3000 ms after a load, with a
        // value cached, returns that value synchronously.
        if(isExpire() || TextUtils.isEmpty(dataCache)) {
            getDataFromNet(api, callback);
        } else {
            callback.onSuccess(dataCache);
        }
    }

    private boolean isExpire() {
        return System.currentTimeMillis() - lastCacheTime > CACHE_TIME_IN_MS;
    }

    private void getDataFromNet(final MtopApi api, final Callback callback) {
        final BaseModelSupport modelSupport = new ListModelSupport(api);
        modelSupport.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                switch (dataLoadEvent) {
                    case SUCCESS:
                        String data = JSON.toJSONString(modelSupport.getData());
                        // The callback runs before the cache write. Only the SUCCESS event reaches
                        // it; other events and errors produce no callback.
                        callback.onSuccess(data);
                        MemCache.getInstance().putCache(api.cacheKey, data);
                        lastCacheTime = System.currentTimeMillis();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object userData) {

            }
        });
    }

    public interface Callback {
        void onSuccess(String response);
    }

    private String getCacheKey(MtopApi mtopApi) {
        StringBuilder cacheKey = new StringBuilder();
        // Appends key|value for each parameter with no separator between pairs, so a=1 and b=2
        // give "a|1b|2", and hashes the result with MD5.
        for(Map.Entry entry : (Set<Map.Entry>) mtopApi.entrySet()) {
            cacheKey.append(entry.getKey()).append("|").append(entry.getValue());
        }
        return MD5.getNewMD5(cacheKey.toString());
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    static class Holder{
        private static final GuessFirstPageRepertory INSTANCE;
        static
        {
            INSTANCE = new GuessFirstPageRepertory();
        }

    }
}

/*
 * Layout protocol repository that keeps the prefetched layout in two places: MemCache for normal
 * cache reads, and BackupStore as a fallback when a request fails. Both stores use the same key,
 * built from the optional sceneName option.
 */
package com.alibaba.wireless.guess.tab;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.cache.MemCache;
import com.alibaba.wireless.roc.store.BackupStore;

import java.util.Map;

public class GuessLayoutProtocolRepertory extends LayoutProtocolRepertory {

    public GuessLayoutProtocolRepertory() {
        super();
    }

    public GuessLayoutProtocolRepertory(String name) {
        super(name);
    }

    public GuessLayoutProtocolRepertory(String name, Map<String, String> options) {
        super(name, options);
    }

    @Override
    protected void setPrefetchPageCacheKey(NetRequest request, final LayoutProtocolResponse response) {
        super.setPrefetchPageCacheKey(request, response);
        // Only a non-null response with data is cached. The memory copy is written at once and the
        // backup copy on a background thread.
        if(response != null && response.getData() != null) {
            MemCache.getInstance().putCache(getCacheKey(), response.getData());
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    BackupStore.getInstance().putCache(getCacheKey(), response.getData());
                }
            });
        }
    }

    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest request) {
        // Reads only the memory cache; the request argument is not used.
        return (LayoutProtocolDO)MemCache.getInstance().getCache(getCacheKey());
    }

    @Override
    protected void onFail() {
        super.onFail();
        // After the base failure handling, a backed-up layout is delivered to the listener as a
        // success, but only if both the backup and the listener exist.
        LayoutProtocolDO cacheData = (LayoutProtocolDO)BackupStore.getInstance().getCache(getCacheKey());
        if (cacheData != null && listener != null) {
            listener.onRequestSuccess(cacheData);
        }
    }

    private String getCacheKey() {
        // sceneName is appended with no separator, so "home" gives "guess_layout_protocolhome";
        // without that option every instance shares the plain key.
        if(options != null && options.containsKey("sceneName")) {
            return "guess_layout_protocol" + options.get("sceneName");
        }
        return "guess_layout_protocol";
    }

}

/*
 * Claims a fixed set of list and offer-detail requests, plus footprint requests, and marks each
 * claimed request to fall back to cache when the network fails. setupFileCache fills the plugin's
 * file-cache field with a MemCacheImpl-based cache built from the plugin context settings.
 * interceptMtop picks requests by API name or by request class, and intercept never intercepts.
 */
package com.alibaba.wireless.model.impl.commonmem;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mx.cache.MemCacheImpl;
import com.alibaba.wireless.mx.cache.SafeCache;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;

public class CommonMemPlugin extends DefPlugin {
    public static final String NAME = "common_mem";

    public CommonMemPlugin(PluginContext context) {
        super(context);
    }

    @Override
    protected void setupFileCache() {
        // Wraps the MemCacheImpl in SafeCache and configures it from the context's file cache
        // name, size and time values.
        this.mFileCache = new SafeCache(new MemCacheImpl(this.getContext().context, this.getContext().fileCacheName, this.getContext().fileCacheSize, this.getContext().fileCacheTime));
    }

    @Override
    public boolean intercept(String name, Object... params) {
        return false;
    }

    public String interceptMtop(Object... params) {
        if (params != null && params.length > 0) {
            if (params[0] instanceof NetRequest) {
                NetRequest request = (NetRequest) params[0];
                if (request.getRequestDO() != null && request.getRequestDO() instanceof MtopApi) {
                    MtopApi requestDO = (MtopApi) request.getRequestDO();
                    // The four API names get identical handling; an MtopApi request with any other
                    // API name falls through and returns null.
                    if ("mtop.1688.buyertoos.favorite.offerlist".equals(requestDO.API_NAME)) {
                        request.setUseCacheAfterNetRequestFail(true);
                        return NAME;
                    } else if ("mtop.1688.buyertoos.forward.offerlist".equals(requestDO.API_NAME)) {
                        request.setUseCacheAfterNetRequestFail(true);
                        return NAME;
                    } else if ("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail".equals(requestDO.API_NAME)) {
                        request.setUseCacheAfterNetRequestFail(true);
                        return NAME;
                    } else if ("mtop.1688.wosc.queryWirelessOfferDetail".equals(requestDO.API_NAME)) {
                        request.setUseCacheAfterNetRequestFail(true);
                        return NAME;
                    }
                } else if (request.getRequestDO() != null && "com.alibaba.wireless.footprint.mtop.FootprintRequest".equals(request.getRequestDO().getClass().getName())) {
                    request.setUseCacheAfterNetRequestFail(true);
                    return NAME;
                }
            }
        }

        return null;
    }
}

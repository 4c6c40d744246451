/*
 * Preloads first-screen page data for a URL into the cache of the plugin registered as
 * "roc_fsdata_plugin", and runs as an IMTask. run builds a PageDataRequest from the URL and the
 * global params. It derives a cache key using the current login session id. It makes a synchronous
 * network call only when that plugin exists, the key is non-empty and nothing is stored under the
 * key yet. RocUrlPreloadTask queues this task and passes the hashed JS bundle id as jsKey.
 */
package com.alibaba.wireless.model.impl.roc.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.mx.pretasks.IMTask;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.request.mtop.PageDataNetRequest;
import com.alibaba.wireless.roc.request.mtop.PageDataRequest;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.utils.ResLogger;

import java.util.Map;

public class RocDataPreloadTask implements IMTask {
    private final String url;
    /**
     * Handed to PageDataNetRequest with the request; it is null when RocUrlPreloadTask found no JS
     * bundle id.
     */
    private final String jsKey;

    public RocDataPreloadTask(String url, String jsKey) {
        this.url = url;
        this.jsKey = jsKey;
    }

    @Override
    public void run() {
        // 预加载fs数据
        PageDataRequest req = new PageDataRequest();
        req.url = url;
        req.isGray = false;
        req.param = JSON.toJSONString(GlobalParam.getParams());
        PageDataNetRequest request = new PageDataNetRequest(req, Map.class, jsKey);
        // Cache reads before and after the request are turned off, so the plugin cache below is
        // the only cache this task checks.
        request.setUseCacheBeforeNetRequest(false);
        request.setUseCacheAfterNetRequestFail(false);

        AMPlugin plugin = PluginMgr.getInstance().getPlugin("roc_fsdata_plugin");
        if (plugin != null) {
            // The key is derived with the current session id; an empty key skips the preload
            // entirely.
            String key = request.getCacheKey(LoginStorage.getInstance().getSid());
            if (!TextUtils.isEmpty(key)) {
                if (plugin.getCache(key) == null) {
                    request.setUseCacheAfterNetRequestFail(false);
                    request.setUseCacheBeforeNetRequest(false);
                    NetResult netResult = ServiceManager.get(NetService.class).syncConnect(request);
                    ResLogger.v("预加载首屏数据到缓存");
                    // A result is stored only when it reports response code 304, API success and
                    // non-null data; any other outcome leaves the key empty, so a later run
                    // fetches again.
                    if (netResult != null
                            && netResult.getResponseCode() == 304
                            && netResult.isApiSuccess()
                            && netResult.getData() != null) {
                        plugin.putCache(key, netResult);
                    }
                } else {
                    ResLogger.d("roc data 首屏数据缓存已经存在且未过期，不刷新");
                }
            }
        }
    }

    @Override
    public String taskName() {
        return "Roc_data_preload";
    }
}

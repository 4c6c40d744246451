/*
 * Prefetches a page's configuration, warms in-memory copies of its CDN dependencies and can queue
 * a first-screen data preload. run turns the URL's query string into request parameters and builds
 * a PageConfigNetRequest. It reuses a NetResult that the enabled "weex_roc_plugin" holds under the
 * session-derived key, and fetches synchronously otherwise. From the returned PageConfigDO it
 * collects the CDN URLs of the combined dependencies for CombineDependUtil.preloadMemoryCache. For
 * white-listed page ids, or when PreloadSettings forces it, it adds a RocDataPreloadTask to
 * MTaskMgr.
 */
package com.alibaba.wireless.model.impl.roc.task;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.model.impl.PreloadSettings;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.mx.pretasks.IMTask;
import com.alibaba.wireless.mx.pretasks.MTaskMgr;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.PageConfigFetcher;
import com.alibaba.wireless.roc.request.PageConfigNetRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.utils.ResLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RocUrlPreloadTask implements IMTask{
    private final String url;

    public RocUrlPreloadTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        // An empty URL, a URL with no query parameters or one with no page id ends the task before
        // any request is sent.
        if(TextUtils.isEmpty(url))return;
        // 解析URL
        Uri uri = Uri.parse(url);

        Set<String> names = uri.getQueryParameterNames();
        if(names.size() == 0)return;

        Map<String, String> queryParams = new HashMap<String, String>();

        // Names are remapped: __positionId__ and __pageId__ become positionId and pageId,
        // __rocSceneType__ keeps its name but its value becomes the name itself, and other keys
        // pass through unchanged. For example, ?__pageId__=42&a=1 yields {pageId=42, a=1}; a
        // repeated name contributes only its first value.
        for(String key : names) {

            if("__positionId__".equals(key)) {
                queryParams.put("positionId", uri.getQueryParameter("__positionId__"));
            } else if("__pageId__".equals(key)) {
                queryParams.put("pageId", uri.getQueryParameter("__pageId__"));
            } else if("__rocSceneType__".equals(key)) {
                queryParams.put("__rocSceneType__", "__rocSceneType__");
            } else {
                queryParams.put(key, uri.getQueryParameter(key));
            }
        }

        // positionId stays null when the URL has none, and it is still passed to setPos.
        String positionId = queryParams.get("positionId");

        String pageId = queryParams.get("pageId");

        if(TextUtils.isEmpty(pageId))
            return;

        PageConfigRequest netRequest = new PageConfigRequest();
        if (!TextUtils.isEmpty(pageId)) {
            // The trimmed value is used both in the request params and in the white-list check
            // near the end.
            pageId = pageId.trim();
        }
        netRequest.setParam(PageConfigFetcher.getPageParam(pageId, null, queryParams));
        netRequest.setPos(positionId);
        // The version field carries the debug flag as the string "true" or "false".
        netRequest.setVersion(Boolean.toString(AliSettings.TAO_SDK_DEBUG));

        netRequest.userNewAPI(url, netRequest.getParam());

        NetService netService = ServiceManager.get(NetService.class);
        PageConfigNetRequest request = new PageConfigNetRequest(netRequest, PageConfigResponse.class);
        request.setUseCacheBeforeNetRequest(false);
        request.setUseCacheAfterNetRequestFail(false);
        // The key is derived with the current session id; with no key the task stops without
        // fetching.
        String key = request.getCacheKey(LoginStorage.getInstance().getSid());
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AMPlugin plugin = PluginMgr.getInstance().getPlugin("weex_roc_plugin");
        Object cachData = null;
        // An absent or disabled plugin means no cache lookup, and a cached value that is not a
        // NetResult is ignored and fetched again.
        if(plugin != null && plugin.isEnable()) {
            cachData = plugin.getCache(key);
        }
        NetResult result = null;
        if(cachData != null && cachData instanceof NetResult) {
            result = (NetResult) cachData;
        }

        if(result == null) {
            ResLogger.d("roc 页面，开始加载page数据");
            result = netService.syncConnect(request);
        } else {
            ResLogger.d("roc 缓存已经存在且未过期，不刷新");
        }

        // Only a successful result whose data is a PageConfigResponse goes on; every failure ends
        // the task without logging.
        if(result == null || !result.isApiSuccess() || result.getData() == null || !(result.getData() instanceof PageConfigResponse)) {
            return;
        }

        // Writes happen only after a fresh fetch (cachData null) with an enabled plugin and
        // response code 304, so a value read from the cache is never written back.
        if(plugin != null && plugin.isEnable() && cachData == null && result.getResponseCode() == 304) {
            plugin.putCache(key, result);
        }

        PageConfigResponse response = (PageConfigResponse) result.getData();

        if(response.getData() == null) {
            return;
        }
        PageConfigDO config = response.getData();
        List<String> cdnList = new ArrayList<String>();

        List<CombineDependDO> dependDOs = config.getCombineDependencies();
        // With no combined dependencies there is nothing to warm, and the data preload below is
        // skipped as well.
        if(dependDOs == null || dependDOs.size() <= 0) {
            return;
        }

        for(CombineDependDO dooo : dependDOs) {

            if( !TextUtils.isEmpty(dooo.getCdnurl()) ) {
                cdnList.add(dooo.getCdnurl());
            }
        }

        // Computed from the same dependency list; an empty jsId gives the data task a null jsKey,
        // otherwise the task gets the MD5 of jsId.
        String jsId = CombineDependUtil.getJsBundle(dependDOs, null);

        //预加载内存
        CombineDependUtil.preloadMemoryCache(cdnList);

        // The data preload is queued rather than run inline, so it runs under MTaskMgr after this
        // task has decided.
        if(PreloadSettings.getInstance().getRocFsDataWhiteList().contains(pageId) || PreloadSettings.getInstance().isForceRocFsData()) {
            MTaskMgr.getInstance().addTask(new RocDataPreloadTask(url, TextUtils.isEmpty(jsId) ? null : MD5.getNewMD5(jsId)));
        }


        if (!TextUtils.isEmpty(jsId)
                && url.equals(PreloadSettings.getInstance().getMainHcUrl())) {
        }

        ResLogger.v("预加载CDN到内存");
    }

    @Override
    public String taskName() {
        return "处理ROC页面数据";
    }
}

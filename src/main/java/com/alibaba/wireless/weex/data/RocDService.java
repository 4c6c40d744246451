package com.alibaba.wireless.weex.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.dcenter.service.DApiService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.PageConfigFetcher;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The "weexroc" service of one ROC page session. "weexroc.page" (argument: the page url) loads the
 * page config and joins its bundle, then syncs "pages" (title, spmb), "performance", "jsbundle" and
 * "secdepslist" to the page's subscribers; a page that cannot be loaded is told to "degrade".
 * Commands it cannot serve ("weexroc.fsdata", "weexroc.air") are answered with an error, on which
 * the subscribers load by themselves.
 */
public class RocDService extends DApiService {
    public static final String SCHEMA = "weexroc";

    /** A new page session id. */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The service identity of a page in a session. */
    public static String getID(String pageId, String rocId) {
        return TextUtils.isEmpty(rocId) ? pageId : pageId + "_" + rocId;
    }

    @Override
    public void exeCmd(Uri cmd, DApiLibrary library, Object params) {
        String host = cmd.getHost();
        if ("weexroc.page".equals(host) && params != null) {
            loadPage(params.toString());
        } else {
            getSync().onSyncError(host, "-1", "not served by " + SCHEMA, "{}");
        }
    }

    private void loadPage(String url) {
        Uri uri = Uri.parse(url);
        String pageId = uri.getQueryParameter(RocAirInterceptor.WX_PID);
        if (TextUtils.isEmpty(pageId)) {
            pageId = uri.getQueryParameter(RocAirInterceptor.WX_CMSID);
        }
        if (TextUtils.isEmpty(pageId)) {
            getSync().onSyncError("degrade", "-1", "no page id in " + url, "{}");
            return;
        }
        Map<String, String> traceParam = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            traceParam.put(key, uri.getQueryParameter(key));
        }
        final long start = System.currentTimeMillis();
        PageConfigFetcher.getPageConfig(false, uri.getQueryParameter("__positionId__"), pageId, traceParam, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result == null || !result.isApiSuccess() || !(result.getData() instanceof PageConfigResponse)
                        || ((PageConfigResponse) result.getData()).getData() == null) {
                    getSync().onSyncError("degrade", result == null ? "-1" : result.getErrCode(),
                            result == null ? "no answer" : result.getErrDescription(), "{}");
                    return;
                }
                publish(((PageConfigResponse) result.getData()).getData(), System.currentTimeMillis() - start);
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }

    private void publish(PageConfigDO config, long pageTime) {
        JSONObject pages = new JSONObject();
        pages.put("pages", true);
        pages.put("title", config.getTitle());
        pages.put("spmb", config.getSpmb());
        getSync().addData("pages", pages);

        JSONObject performance = new JSONObject();
        JSONObject pagePerformance = new JSONObject();
        pagePerformance.put("pageHit", false);
        pagePerformance.put("pageTime", pageTime);
        performance.put("performance", pagePerformance);
        if (config.getExtraInfo() != null) {
            performance.put("extraInfo", JSON.parseObject(JSON.toJSONString(config.getExtraInfo())));
        }
        getSync().addData("performance", performance);

        AliWXAppMonitor monitor = new AliWXAppMonitor();
        long start = System.currentTimeMillis();
        String jsbundle = CombineDependUtil.getJsBundle(config, null, monitor);
        if (TextUtils.isEmpty(jsbundle)) {
            getSync().onSyncError("degrade", "-1", "no bundle for page " + config.getPid(), "{}");
            return;
        }
        JSONObject bundle = new JSONObject();
        bundle.put("jsbundle", jsbundle);
        JSONObject bundlePerformance = new JSONObject();
        bundlePerformance.put("loadJsTime", System.currentTimeMillis() - start);
        bundlePerformance.put("jsHit", monitor.jsBundleHit > 0);
        bundlePerformance.put("jsNetTime", monitor.getLoadJsBundleByNet());
        bundlePerformance.put("jsCacheTime", monitor.getLoadJsBundleByCache());
        bundle.put("performance", bundlePerformance);
        bundle.put("donotupdate", false);
        getSync().addData("jsbundle", bundle);

        JSONObject sec = new JSONObject();
        sec.put("secdepslist", new java.util.ArrayList<>());
        sec.put("hassec", false);
        getSync().addData("secdepslist", sec);
        getSync().notifyData();
    }
}

/*
 * Builds a schedule task for type-14 PerformanceXTriggerPoints that carry a page strategy list.
 * The runnable walks the pages in order. For each page whose identity URL has the Roc query
 * parameters and whose strategies contain "prefetch", it queues a URLPreloadTask on MTaskMgr and
 * starts it. The helper prefetchRequest sends an asynchronous data request with prefetch
 * parameters, and isCyberT tests a URL's host against two fixed names.
 */
package com.alibaba.wireless.container.schedule;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.dcenter.api.DApi;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.mx.pretasks.MTaskMgr;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.performance.data.PerformanceStrategyData;
import com.alibaba.wireless.performance.schedule.PerformanceXTriggerPoint;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.data.preload.ChildURLSettings;
import com.alibaba.wireless.weex.data.preload.URLPreloadTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreloadScheduleTask extends BaseTask {

    /**
     * Parameter names copied into whiteListParams of every request built by prefetchRequest.
     */
    private static String[] defaultExcludeParams = new String[]{"aliETag","responseClass","MOCK_DATA",
            "RESPONSE_DATA_KEY", "NetRequest-Track-Key", "traceId", "URL","pageLifecycleId"};

    public static PreloadScheduleTask build() {
        ScheduleRunnable runnable = new ScheduleRunnable() {

            @Override
            public void run(TriggerPoint triggerPoint) {
                PerformanceXTriggerPoint point = (PerformanceXTriggerPoint) triggerPoint;
                PerformanceStrategyData strategyData = point.strategy;
                List<PerformanceStrategyData.PagesStrategy> pagesStrategy = null;
                if(strategyData != null) {
                    pagesStrategy = strategyData.pagesStrategy;
                }

                // The loop dereferences pagesStrategy directly. It relies on the matcher, which
                // passes only points whose strategy and pagesStrategy are non-null.
                for (PerformanceStrategyData.PagesStrategy pagesStrategy1 : pagesStrategy) {
                    String pageIdentifty = pagesStrategy1.getPageIdentity();
                    // This returns instead of continuing, so one page without a strategy list
                    // stops processing of all pages after it.
                    if(pagesStrategy1.strategys == null){
                        return;
                    }
                    if(isRoc(pageIdentifty)){
                        if(pagesStrategy1.strategys.contains("prefetch")){
                            // The page identity itself becomes the preload URL; the false, "",
                            // true and false arguments are passed through unchanged.
                            ChildURLSettings childURLSettings = new ChildURLSettings(pageIdentifty, false);
                            //魔源调起
                            MTaskMgr.getInstance().addTask(new URLPreloadTask(childURLSettings, "", true, false));
                            // start is called after each added task, so a list with several
                            // prefetch pages calls it several times.
                            MTaskMgr.getInstance().start();
                        }
                    }
                }

            }

            @Override
            public String getTaskName() {
                return "Prefetch";
            }
        };
        ITriggerPointMatcher triggerPointMatcher = new ITriggerPointMatcher() {
            @Override
            public boolean match(TriggerPoint triggerPoint) {
                // Type 14 alone is not enough; the point must also be a PerformanceXTriggerPoint
                // with a non-null page strategy list.
                if(triggerPoint.getType() != 14) {
                    return false;
                }
                if(triggerPoint instanceof PerformanceXTriggerPoint) {
                    PerformanceStrategyData data = ((PerformanceXTriggerPoint) triggerPoint).strategy;
                    if(data != null && data.pagesStrategy != null) {
                        return true;
                    }
                }
                return false;
            }
        };

        PreloadScheduleTask task = new PreloadScheduleTask(runnable, triggerPointMatcher);
        return task;
    }

    /**
     * 是否包含魔源参数
     */
    private static boolean isRoc(final String url) {
        // Null or empty identities are never treated as Roc pages.
        if(TextUtils.isEmpty(url)) {
            return false;
        }

        Uri data = Uri.parse(url);
        // Two combinations qualify. The first is TB_WH_WX equal to "true" with a non-empty
        // WX_CMSID. The second is WH_WX equal to "true" with a non-empty WX_PID. The flag must be
        // exactly "true".
        if ("true".equals(data.getQueryParameter(RocAirInterceptor.TB_WH_WX))
                && !TextUtils.isEmpty(data.getQueryParameter(RocAirInterceptor.WX_CMSID))) {
            return true;
        }
        if ("true".equals(data.getQueryParameter(RocAirInterceptor.WH_WX))
                && !TextUtils.isEmpty(data.getQueryParameter(RocAirInterceptor.WX_PID))) {
            return true;
        }
        return false;
    }

    private static boolean isCyberT(final String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }

        Uri data = Uri.parse(url);
        // The host must equal one of the two names exactly. Subdomains and other hosts return
        // false, as does a URL with no host.
        if ("pages-one.m.market.example".equals(data.getHost())
                || "pages-two.m.market.example".equals(data.getHost())) {
            return true;
        }
        return false;
    }

    private static void prefetchRequest(final String url, final long expireTime) {
         //发起预拉取
        DApi froyoAPI = new DApi();
        froyoAPI.API_NAME = "mtop.ali.1688.smartui.geturldata";
        froyoAPI.VERSION = "1.0";

        // The gray flag follows the SDK debug setting.
        froyoAPI.put("isGray", AliSettings.TAO_SDK_DEBUG);
        froyoAPI.put("url", url);
        // All global parameters are sent as one JSON string in the "param" field.
        froyoAPI.put("param", JSON.toJSONString(GlobalParam.getParams()));
        NetRequest request = new NetRequest(froyoAPI, DResponse.class);
        NetRequest.PrefetchParams prefetchParams = new NetRequest.PrefetchParams();
        // expireTime is passed through unchanged from the caller; no unit conversion happens here.
        prefetchParams.expireTime = expireTime;
        prefetchParams.whiteListParams = new ArrayList<String>();
        // A fresh list is built for each request, so the shared static array itself is never
        // handed to the network layer.
        prefetchParams.whiteListParams.addAll(Arrays.asList(defaultExcludeParams));

        request.setPrefetchParams(prefetchParams);
        NetService netService = ServiceManager.get(NetService.class);
        // Both callbacks are empty, so nothing in this class reads the response.
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String id, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {

            }
        });
    }

    public PreloadScheduleTask(ScheduleRunnable scheduleRunnable, ITriggerPointMatcher triggerPointMatcher) {
        super(scheduleRunnable, triggerPointMatcher);
    }
}

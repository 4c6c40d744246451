/*
 * Keeps the shared list of page strategies and fills it from a device-performance request.
 * fetchUrlConfig sends the device level and merges each page's load figures into the launch
 * prefetch entries. It then publishes those entries in urlConfigData, runs the callback, and adds
 * the forced-hit strategies. addStrategyData drops A/B-only strategies unless the A/B bucket
 * enables the feature, appends the rest to the shared list and hands them to the trigger point.
 * The lookup methods search that list by page identity or by SPM prefix, and they and
 * addStrategyData synchronize on the class.
 */
package com.alibaba.wireless.performance.data;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.performance.schedule.PerformanceXTriggerPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class PerformanceXStrategyCenter {

    /**
     * Lookups return the first match, so an entry added earlier wins over a later one with the
     * same identity or SPM prefix.
     */
    public static PerformanceStrategyData strategy = new PerformanceStrategyData();

    /**
     * Null until the first usable response arrives. After that it is the server's launch prefetch
     * list, enriched in place with load figures.
     */
    public static List<JSONObject> urlConfigData;

    public static void fetchUrlConfig(final Runnable daiCallback) {
        try {
            MtopApi api = new MtopApi();

            api.API_NAME = "mtop.alibaba.wireless.performancex.getDeviceBasePerformanceInfo";
            api.put("devicePerformance", AliHardware.getDeviceLevel());

            NetService netService = ServiceManager.get(NetService.class);
            NetRequest netRequest = new NetRequest(api, BasePerformanceResponse.class);


            netService.asynConnect(netRequest, new NetDataListener() {
                @Override
                public void onProgress(String key, int totalSize, int sendCount) {

                }

                @Override
                public void onDataArrive(NetResult netResult) {

                    if (netResult == null || netResult.getData() == null || !netResult.isApiSuccess()) {
                        return;
                    }

                    final BaseOutDo out = (BaseOutDo) netResult.getData();

                    if (out != null && out.getData() != null) {


                        BasePerformanceData data = (BasePerformanceData) out.getData();

                        Map<String, BasePerformanceData.PerformanceData> performanceDataMap = new HashMap<>();

                        // The prefetch block runs only when data, performanceData,
                        // defaultPageConfig and launchPrefetchList are all present. A missing
                        // performanceData also skips the forced-hit block below.
                        if (data != null && data.performanceData != null && data.defaultPageConfig != null && data.defaultPageConfig.launchPrefetchList != null) {
                            // Indexing by page makes each later lookup direct. When a page
                            // repeats, the last item wins.
                            for (BasePerformanceData.PerformanceData item : data.performanceData) {
                                performanceDataMap.put(item.page, item);
                            }
                            urlConfigData = data.defaultPageConfig.launchPrefetchList;

                            for (JSONObject item : urlConfigData) {
                                // Each entry's spm field is used as the page key. Entries without
                                // a matching page stay without avgLoadTime and benchmark.
                                BasePerformanceData.PerformanceData subItem = performanceDataMap.get(item.getString("spm"));
                                if (subItem != null) {
                                    item.put("avgLoadTime", subItem.curDevicePerformance);
                                    item.put("benchmark", subItem.basePerformance);
                                }
                            }

                            // Runs only after urlConfigData is set and enriched, so the callback
                            // sees the merged figures.
                            daiCallback.run();
                        }
                        // Forced hits are added even when the prefetch list is absent, as long as
                        // performanceData and defaultPageConfig are present.
                        if (data != null && data.performanceData != null && data.defaultPageConfig != null && data.defaultPageConfig.forcedHitList != null) {
                            addStrategyData(data.defaultPageConfig.forcedHitList);
                        }
                    }
                }
            });

        } catch (Exception e) {

            // Exceptions raised while building or sending the request end up here. They are
            // printed only in debug builds, and the callback is not run.
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches exactly against each entry's getPageIdentity, which is url or else pageIdentity.
     * Empty input or no match returns null.
     */
    public static synchronized PerformanceStrategyData.PagesStrategy getStrategies(String pageIdentity) {
        if (TextUtils.isEmpty(pageIdentity)) {
            return null;
        }
        if (strategy != null && strategy.pagesStrategy != null) {

            for (PerformanceStrategyData.PagesStrategy item : strategy.pagesStrategy) {
                if (pageIdentity.equals(item.getPageIdentity())) {
                    return item;
                }
            }

        }
        return null;
    }


    /**
     * Compares by the first two dot-separated SPM segments. For "a.b.c.d" the header is "a.b", and
     * the first entry whose spm starts with "a.b" is returned, such as "a.b.x.y". Entries with an
     * empty spm are skipped.
     */
    public static synchronized PerformanceStrategyData.PagesStrategy getStrategiesBySpm(String spm) {
        if (TextUtils.isEmpty(spm)) {
            return null;
        }
        if (strategy != null && strategy.pagesStrategy != null) {

            for (PerformanceStrategyData.PagesStrategy item : strategy.pagesStrategy) {
                if (!TextUtils.isEmpty(item.spm) && item.spm.startsWith(getSpmHeader(spm))) {
                    return item;
                }
            }

        }
        return null;
    }

    /**
     * Returns the input unchanged when it is empty or has no dot, so "a" stays "a", while "a.b.c"
     * becomes "a.b".
     */
    private static String getSpmHeader(String spm) {

        if (!TextUtils.isEmpty(spm)) {
            String[] tempArray = spm.split("\\.");

            if (tempArray.length < 2) {
                return spm;
            } else {
                return tempArray[0] + "." + tempArray[1];
            }
        }
        return spm;
    }

    public static synchronized void addStrategyData(List<PerformanceStrategyData.PagesStrategy> list) {
        if (list != null && strategy.pagesStrategy != null) {
            // If the A/B result has not arrived yet, this is false, so ab-flagged items are
            // dropped. For example, [x(ab), y] keeps only [y]. In both branches the same kept
            // items are stored and then triggered, and an empty kept list still fires a trigger.
            if (PerformanceXABCenter.doPerformanceX()) {
                strategy.pagesStrategy.addAll(list);
                PerformanceXTriggerPoint.trigger(list);
            } else {
                List<PerformanceStrategyData.PagesStrategy> temp = new ArrayList<>();
                for (PerformanceStrategyData.PagesStrategy item : list){
                    if(!item.ab){
                        temp.add(item);
                    }
                }
                strategy.pagesStrategy.addAll(temp);
                PerformanceXTriggerPoint.trigger(temp);
            }
        }
    }
}

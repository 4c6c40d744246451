/*
 * Holds performance metrics per page in a process-wide singleton, keyed by a page creation time
 * string. Producers call putPerformanceData with one of the metric name constants; a consumer
 * later calls getPerformanceData, which removes and returns that page's whole map, so a second
 * read returns null and later puts start a new map.
 */
package com.alibaba.wireless.container.performance;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PerformanceDataFetcher {

    // 模版请求命中
    public static final String HTML_HIT = "tsp_whpha_tpl_hit";

    // 预加载命中
    public static final String PRELOAD_HIT = "tsp_whpha_preload_hit";

    // 模版请求耗时
    public static final String HTML_LOAD_TIME = "tsp_whpha_tpl_load";

    // 取appworker命中状态
//    0：未命中
//    1：命中
    public static final String PHA_APP_WORKER_PREFETCH_HIT = "tsp_whpha_appworker_hit";

    // 获取appworker耗时
    public static final String PHA_APP_WORKER_LOAD_TIME = "tsp_whpha_appworker_load";

    // 页面命中bundle
//    0：未命中
//    1：命中
    public static final String BUNDLE_HIT = "tsp_whpha_bundle_hit";

    // bundle加载耗时
    public static final String BUNDLE_LOAD_TIME = "tsp_whpha_bundle_load";

    // manifest 预取命中
//    0：未命中
//    1：命中
    public static final String PHA_MANIFEST_PREFETCH_HIT = "tsp_whpha_manifest_hit";

    // 获取配置耗时
    public static final String PHA_MANIFEST_LOAD_TIME = "tsp_whpha_manifest_load";

    // 数据预取命中
    public static final String DATA_PREFETCH_HIT = "tsp_whpha_data_hit";

    // 数据预取耗时
    public static final String DATA_PREFETCH_LOAD_TIME = "tsp_whpha_data_load";

    // 协议数据请求耗时
    public static final String DATA_PREFETCH_API_LOAD_TIME = "tsp_whpha_protocol_data_load";

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static PerformanceDataFetcher instance = new PerformanceDataFetcher();

    /**
     * The outer map is a ConcurrentHashMap; each page's inner map is a plain HashMap.
     */
    private Map<String, Map<String, String>> performanceMap = new ConcurrentHashMap<>();

    private PerformanceDataFetcher() {
    }

    public static PerformanceDataFetcher getInstance() {
        return instance;
    }

    /**
     * 放数据，按页面分组
     * @param pageCreateTime 页面的分组 key，为空时忽略
     * @param key 指标名
     * @param value 指标值
     */
    public void putPerformanceData(String pageCreateTime, String key, String value){
        if(TextUtils.isEmpty(pageCreateTime)){
            return;
        }
        // The first metric for a page creates its map; later puts with the same metric name
        // overwrite the earlier value, e.g. putting BUNDLE_HIT "0" then "1" leaves "1".
        Map<String, String> pageData = performanceMap.get(pageCreateTime);
        if(pageData == null){
            pageData = new HashMap<>();
            performanceMap.put(pageCreateTime, pageData);
        }
        pageData.put(key, value);
    }

    /**
     * 取数据，取出后即移除
     * @param pageCreateTime 页面的分组 key
     * @return 该页面的数据，没有或 key 为空时返回 null
     */
    public Map<String, String> getPerformanceData(String pageCreateTime){
        if(!TextUtils.isEmpty(pageCreateTime)){
            return performanceMap.remove(pageCreateTime);
        }
        return null;
    }

}

package com.alibaba.wireless.performance.data;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Load times of pages on this device class against the benchmark, and the default page config:
 * the pages to prefetch at launch and the strategies every device gets.
 */
public class BasePerformanceData implements IMTOPDataObject {

    public List<PerformanceData> performanceData;
    public PageConfig defaultPageConfig;

    public static class PerformanceData implements IMTOPDataObject {
        /** The page's spm. */
        public String page;
        public String curDevicePerformance;
        public String basePerformance;
    }

    public static class PageConfig implements IMTOPDataObject {
        public List<JSONObject> launchPrefetchList;
        public List<PerformanceStrategyData.PagesStrategy> forcedHitList;
    }
}

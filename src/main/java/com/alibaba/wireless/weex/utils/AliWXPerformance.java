package com.alibaba.wireless.weex.utils;

import com.taobao.weex.common.WXPerformance;

/**
 * The load times of one Weex page (ms), beside the engine's own render figures.
 */
public class AliWXPerformance {
    public WXPerformance wxPerformance;
    public long pageInitTime;
    public long getPageConfigsTime;
    public long combineJSBundleTime;
    public long getUrlContentTime;
    public long loadLocalCacheTime;
    public long loadZCacheTime;
    public long preFetchDataTime;
    public long pageLoadTime;

    @Override
    public String toString() {
        return "pageInitTime=" + pageInitTime + ", getPageConfigsTime=" + getPageConfigsTime
                + ", combineJSBundleTime=" + combineJSBundleTime + ", getUrlContentTime=" + getUrlContentTime
                + ", loadLocalCacheTime=" + loadLocalCacheTime + ", loadZCacheTime=" + loadZCacheTime
                + ", preFetchDataTime=" + preFetchDataTime + ", pageLoadTime=" + pageLoadTime;
    }
}

package com.alibaba.wireless.weex.utils;

/**
 * Timings and cache hits of one Weex page's load.
 */
public class AliWXAppMonitor {

    private long loadJsBundleByCache;

    private long loadJsBundleByNet;

    /** Every dependency's bundle came from cache. */
    private boolean jsBundleHit;

    /** At least one dependency's bundle came from cache. */
    private boolean jsBundleHitPart;

    /** The page config came from cache (the server answered it unchanged). */
    private boolean pageConfigHit;

    public void setLoadJsBundleByCache(long time) {
        this.loadJsBundleByCache = time;
    }

    public void setLoadJsBundleByNet(long time) {
        this.loadJsBundleByNet = time;
    }

    public void jsBundleHit() {
        this.jsBundleHit = true;
    }

    public void jsBundleHitPart() {
        this.jsBundleHitPart = true;
    }

    public void pageConfigHit() {
        this.pageConfigHit = true;
    }
}

package com.alibaba.wireless.weex.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Timings, cache hits and faults of one Weex page's load. Flags (jsBundleHit, pageConfigHit,
 * skeleton, degrade, whiteScreen...) read 1 once set; the stage marks are times since enterPage.
 * commit() sends them once, as one stat of the page.
 */
public class AliWXAppMonitor {

    private static final String MODULE = "AliWeex";

    private static final String POINT = "PageLoad";

    private String page;

    private String originalUrl;

    private long enterTime;

    private double loadJsBundleByCache;

    private double loadJsBundleByNet;

    private double loadJsBundle;

    private double loadPageconfig;

    private double dataRequest;

    private double dataArrive;

    private double networkTime;

    private double beginRender;

    private double rootView;

    private double firstScreen;

    private double total;

    private double jsbundleSize;

    private double componentCount;

    /** Every dependency's bundle came from cache. */
    public double jsBundleHit;

    /** At least one dependency's bundle came from cache. */
    public double jsBundleHitPart;

    /** The page config came from cache (the server answered it unchanged). */
    public double pageConfigHit;

    /** A skeleton image was shown before the page. */
    public double skeleton;

    private double degrade;

    private double whiteScreen;

    private double renderError;

    private double jsError;

    private double renderTimeout;

    private boolean committed;

    public void setPageName(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void enterPage() {
        enterTime = System.currentTimeMillis();
    }

    private double sinceEnter() {
        return enterTime > 0 ? System.currentTimeMillis() - enterTime : 0;
    }

    public void setLoadJsBundleByCache(long time) {
        this.loadJsBundleByCache = time;
    }

    public double getLoadJsBundleByCache() {
        return loadJsBundleByCache;
    }

    public void setLoadJsBundleByNet(long time) {
        this.loadJsBundleByNet = time;
    }

    public double getLoadJsBundleByNet() {
        return loadJsBundleByNet;
    }

    public void setLoadJsBundle(long time) {
        this.loadJsBundle = time;
    }

    public void setLoadPageconfig(long time) {
        this.loadPageconfig = time;
    }

    public void setDataRequest(long time) {
        this.dataRequest = time;
    }

    public void setDataArrive(long time) {
        this.dataArrive = time;
    }

    public void networkTime(long time) {
        this.networkTime = time;
    }

    public void setJsbundleSize(int size) {
        this.jsbundleSize = size;
    }

    public void setComponentCount(int count) {
        this.componentCount = count;
    }

    public void beginRender() {
        beginRender = sinceEnter();
    }

    public void endRootView() {
        rootView = sinceEnter();
    }

    public void endFirstScreen() {
        firstScreen = sinceEnter();
    }

    public void endTotal() {
        total = sinceEnter();
    }

    public void jsBundleHit() {
        this.jsBundleHit = 1;
    }

    public void jsBundleHitPart() {
        this.jsBundleHitPart = 1;
    }

    public void pageConfigHit() {
        this.pageConfigHit = 1;
    }

    public void skeleton() {
        this.skeleton = 1;
    }

    public void weexDegrade() {
        this.degrade = 1;
    }

    public double getDegrade() {
        return degrade;
    }

    /** 1 while the page shows too little to be seen, 0 once it does. */
    public void whiteScreen(int whiteScreen) {
        this.whiteScreen = whiteScreen;
    }

    public double getWhiteScreen() {
        return whiteScreen;
    }

    public void renderError() {
        this.renderError = 1;
    }

    public void jsError() {
        this.jsError = 1;
    }

    public void renderTimeout() {
        this.renderTimeout = 1;
    }

    /** The page rendered with no error, timeout or fall-back. */
    public boolean isAvailable() {
        return renderError == 0 && jsError == 0 && renderTimeout == 0 && degrade == 0;
    }

    public void commit() {
        if (committed || page == null) {
            return;
        }
        committed = true;
        DimensionValueSet dimensions = DimensionValueSet.create()
                .setValue("page", page)
                .setValue("url", originalUrl == null ? "" : originalUrl);
        MeasureValueSet measures = MeasureValueSet.create()
                .setValue("loadPageconfig", loadPageconfig)
                .setValue("loadJsBundle", loadJsBundle)
                .setValue("loadJsBundleByCache", loadJsBundleByCache)
                .setValue("loadJsBundleByNet", loadJsBundleByNet)
                .setValue("dataRequest", dataRequest)
                .setValue("dataArrive", dataArrive)
                .setValue("networkTime", networkTime)
                .setValue("beginRender", beginRender)
                .setValue("rootView", rootView)
                .setValue("firstScreen", firstScreen)
                .setValue("total", total)
                .setValue("jsbundleSize", jsbundleSize)
                .setValue("componentCount", componentCount)
                .setValue("jsBundleHit", jsBundleHit)
                .setValue("jsBundleHitPart", jsBundleHitPart)
                .setValue("pageConfigHit", pageConfigHit)
                .setValue("skeleton", skeleton)
                .setValue("available", isAvailable() ? 1 : 0);
        AppMonitor.Stat.commit(MODULE, POINT, dimensions, measures);
    }

    @Override
    public String toString() {
        return "AliWXAppMonitor{page=" + page + ", loadPageconfig=" + loadPageconfig
                + ", loadJsBundle=" + loadJsBundle + ", firstScreen=" + firstScreen
                + ", total=" + total + ", jsBundleHit=" + jsBundleHit
                + ", pageConfigHit=" + pageConfigHit + ", available=" + isAvailable() + "}";
    }
}

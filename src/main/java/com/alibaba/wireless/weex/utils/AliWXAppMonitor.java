package com.alibaba.wireless.weex.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Timeline, sizes and cache hits of one Weex page's load (times in ms from entering the page), and
 * its fallbacks; commit() reports them once the page is done.
 */
public class AliWXAppMonitor {
    private static final String MODULE = "WeexPage";

    /** When the app started (ms), for the cold-start figures of the first page. */
    public static long coolStartTime;

    public String mPageName;
    private String originalUrl;

    /** 1 once every bundle dependency came from cache. */
    public int jsBundleHit;
    public int jsBundleHitPart;
    /** 1 once the page config came from cache (the server answered it unchanged). */
    public int pageConfigHit;
    /** 1 once a skeleton screen was shown. */
    public int skeleton;
    private int degrade;
    private int whiteScreen;
    private int renderError;
    private int jsError;
    private int renderTimeout;

    private long enterTime;
    private long loadJsBundleByCache;
    private long loadJsBundleByNet;
    private long loadJsBundle;
    private long loadPageconfig;
    private long beginRender;
    private long firstScreen;
    private long rootView;
    private long total;
    private long dataRequest;
    private long dataArrive;
    private long networkTime;
    private int jsbundleSize;
    private int componentCount;

    private long sinceEnter() {
        return enterTime == 0 ? 0 : System.currentTimeMillis() - enterTime;
    }

    public void enterPage() {
        enterTime = System.currentTimeMillis();
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public String getPage() {
        return mPageName;
    }

    public void setOriginalUrl(String url) {
        originalUrl = url;
    }

    public void setLoadJsBundleByCache(long time) {
        this.loadJsBundleByCache = time;
    }

    public void setLoadJsBundleByNet(long time) {
        this.loadJsBundleByNet = time;
    }

    public long getLoadJsBundleByCache() {
        return loadJsBundleByCache;
    }

    public long getLoadJsBundleByNet() {
        return loadJsBundleByNet;
    }

    public void setLoadJsBundle(long time) {
        loadJsBundle = time;
    }

    public void setLoadPageconfig(long time) {
        loadPageconfig = time;
    }

    public void setJsbundleSize(int kb) {
        jsbundleSize = kb;
    }

    public void setComponentCount(int count) {
        componentCount = count;
    }

    public void setDataRequest(long time) {
        dataRequest = time;
    }

    public void setDataArrive(long time) {
        dataArrive = time;
    }

    public void networkTime(long time) {
        networkTime = time;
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
        skeleton = 1;
    }

    public void beginRender() {
        beginRender = sinceEnter();
    }

    public void endFirstScreen() {
        firstScreen = sinceEnter();
    }

    public void endRootView() {
        rootView = sinceEnter();
    }

    public void endTotal() {
        total = sinceEnter();
    }

    public void weexDegrade() {
        degrade = 1;
    }

    public int getDegrade() {
        return degrade;
    }

    public void whiteScreen(int white) {
        whiteScreen = white;
    }

    public int getWhiteScreen() {
        return whiteScreen;
    }

    public void renderError() {
        renderError = 1;
    }

    public void jsError() {
        jsError = 1;
    }

    public void renderTimeout() {
        renderTimeout = 1;
    }

    /** Worth reporting: the page was entered and neither fell back nor failed. */
    public boolean isAvailable() {
        return enterTime > 0 && degrade == 0 && renderError == 0 && jsError == 0;
    }

    public void commit() {
        if (mPageName == null) {
            return;
        }
        AppMonitor.Stat.commit(MODULE, "firstScreen", firstScreen);
        AppMonitor.Stat.commit(MODULE, "total", total);
        if (isAvailable()) {
            AppMonitor.Alarm.commitSuccess(MODULE, "load", mPageName);
        } else {
            AppMonitor.Alarm.commitFail(MODULE, "load", mPageName, String.valueOf(degrade), "degrade or error");
        }
    }

    @Override
    public String toString() {
        return "page=" + mPageName + ", url=" + originalUrl + ", pageconfig=" + loadPageconfig + ", jsbundle=" + loadJsBundle
                + " (cache " + loadJsBundleByCache + ", net " + loadJsBundleByNet + ", " + jsbundleSize + "KB)"
                + ", render=" + beginRender + ", firstScreen=" + firstScreen + ", rootView=" + rootView + ", total=" + total
                + ", data=" + dataRequest + "/" + dataArrive + ", network=" + networkTime + ", components=" + componentCount
                + ", jsHit=" + jsBundleHit + ", pageHit=" + pageConfigHit + ", skeleton=" + skeleton
                + ", degrade=" + degrade + ", whiteScreen=" + whiteScreen + ", timeout=" + renderTimeout;
    }
}

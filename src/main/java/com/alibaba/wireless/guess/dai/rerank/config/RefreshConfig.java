package com.alibaba.wireless.guess.dai.rerank.config;

/**
 * When the recommend list may refresh itself: switch, minimum gap between runs and scroll time
 * (ms), scroll distances (dp) and the range of unexposed items.
 */
public class RefreshConfig {
    public boolean refreshSwitcher;
    public long refreshExecuteGap;
    public long refreshScrollTime;
    public int refreshScrollOffset;
    public int refreshScrollTotaloffsetY;
    public int refreshNoExposeMinCount;
    public int refreshNoExposeMaxCount;
}

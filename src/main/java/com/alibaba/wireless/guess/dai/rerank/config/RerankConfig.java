package com.alibaba.wireless.guess.dai.rerank.config;

/**
 * When the recommend list may be reranked: switch, minimum gap between model runs and scroll time
 * (ms), scroll distances (dp), the unexposed item count to exceed, and whether the list is
 * reordered on screen.
 */
public class RerankConfig {
    public boolean rerankSwitcher;
    public long rerankModelExecuteGap;
    public long rerankScrollTime;
    public int rerankScrollOffset;
    public int rerankScrollTotaloffsetY;
    public int rerankNoExposeCount;
    public boolean uiRerank;
}

// Stand-in for the mini-app engine's render preload result (com.alibaba.triver.preload.impl.render): a page rendered ahead of time, known by its page id. The engine itself is not rebuilt.
package com.alibaba.triver.preload.impl.render;

public class RenderPreloadResource {
    private long pageId;

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }
}

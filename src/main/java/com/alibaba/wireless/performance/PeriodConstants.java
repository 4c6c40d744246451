package com.alibaba.wireless.performance;

/**
 * Names of the nodes of a page's load-time tree: the page itself and its render.
 */
public class PeriodConstants {
    public static final String PAGE_NODE = "page";
    public static final String RENDER_NODE = "render";
}

package com.alibaba.wireless.workbench.component2019.tools;

/**
 * One tool of the buyer tools grid: title, icon, link, tracking suffix and its red dot and bubble.
 */
public class BuyerToolsModel {
    public String mainTitle;
    public String imageUrl;
    public String linkUrl;
    public String spmd;
    public boolean showRedPoint;
    public boolean showBubble;
    public String bubbleUrl;
}

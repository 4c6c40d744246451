package com.alibaba.wireless.shop.monitor;

/**
 * The milestones of a shop page's render, each with the time it was reached.
 */
public interface IShopRenderMonitor {

    void onLayout(long time);

    void onRenderFinish(long time);

    void onInteractiveFinish(long time);
}

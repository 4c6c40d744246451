package com.alibaba.wireless.shop.monitor;

/**
 * Told as a shop page is created, starts rendering and finishes rendering.
 */
public interface IPageLoadLifecycle {
    void onCreate();

    void onRenderBegin();

    void onRenderFinish();
}

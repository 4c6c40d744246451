package com.alibaba.wireless.shop.monitor;

/**
 * A shop page that reports its load lifecycle and names its kind ("h5", "weex").
 */
public interface IPageModel {
    void setPageLoadLifecycle(IPageLoadLifecycle lifecycle);

    String pageType();
}

package com.alibaba.wireless.weex;

/**
 * A native host a Weex page talks to: it answers the page's callbacks, takes its events and hands
 * it its data.
 */
public interface WXJsCallback {
    String getJsCallback(String params);

    void onJsEvent(String event);

    String loadData(String params);
}

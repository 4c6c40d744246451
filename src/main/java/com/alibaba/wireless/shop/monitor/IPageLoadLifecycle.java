package com.alibaba.wireless.shop.monitor;

/**
 * Told as a shop page is created, starts and finishes rendering, resumes, pauses and is destroyed.
 */
public interface IPageLoadLifecycle {
    void onCreate();

    void onRenderBegin();

    void onRenderFinish();

    void onResume();

    void onPause();

    void onDestroy();
}

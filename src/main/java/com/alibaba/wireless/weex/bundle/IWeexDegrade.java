package com.alibaba.wireless.weex.bundle;

/**
 * Told when a Weex page cannot be shown and falls back (degrades), with the page url and the
 * reason.
 */
public interface IWeexDegrade {

    void onWeexDegrade(boolean degrade, String url, String type, String degradeErrorCode);
}

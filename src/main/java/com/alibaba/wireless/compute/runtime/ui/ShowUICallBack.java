package com.alibaba.wireless.compute.runtime.ui;

/**
 * Told what becomes of interaction UI that was asked to show.
 */
public interface ShowUICallBack {
    void onShow(ShowUIEvent event);

    void onClose(ShowUIEvent event);

    void onMessage(ShowUIEvent event);
}

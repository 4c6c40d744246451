package com.alibaba.wireless.v5.widget.tabpager.listener;

/**
 * Told by a tab page when its results come back.
 */
public interface OnResultReturnCallback {
}

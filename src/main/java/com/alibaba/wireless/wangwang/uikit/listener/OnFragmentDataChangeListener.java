package com.alibaba.wireless.wangwang.uikit.listener;

/**
 * A page of the quick-reply panel that reloads its replies when it is shown again.
 */
public interface OnFragmentDataChangeListener {
    void onDataChange();
}

package com.alibaba.wireless.plugin.container.adapter;

import com.alibaba.wireless.plugin.bridge.CallbackContext;

/**
 * The title bar of a plugin page as the page's scripts may set it.
 */
public interface INavigatorSetter {
    boolean setTitle(String param, CallbackContext callbackContext);

    boolean addRightItem(String rightItem, CallbackContext callbackContext);

    boolean removeRightItem(String rightItemId, CallbackContext callbackContext);

    boolean showOrDismissCloseButton();

    void setBackEnable(boolean enable);

    void setCloseEnable(boolean enable);
}

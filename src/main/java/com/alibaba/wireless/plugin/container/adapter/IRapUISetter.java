package com.alibaba.wireless.plugin.container.adapter;

import com.alibaba.wireless.plugin.bridge.CallbackContext;

/**
 * The toasts and loading indicator a plugin page's scripts may show.
 */
public interface IRapUISetter {
    boolean toast(String message, int duration, CallbackContext context);

    boolean showLoading(String param, CallbackContext context);

    boolean dismissLoading(CallbackContext context);
}

package com.taobao.message.container.common.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places a plugin's view, by the plugin's key, inside a component's view.
 */
public interface MDCLayout {

    void addView(String pluginKey, View view, ViewGroup parent);
}

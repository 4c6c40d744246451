/*
 * Keeps one process-wide registry from component keys to MDCLayout plugins and routes views to
 * them. A caller first registers a layout under a key; layout then checks its arguments, looks the
 * plugin up by component key and hands the plugin key, view and parent to that plugin's addView.
 * Bad arguments or an unregistered key are logged and the view is not added.
 */
package com.taobao.message.container.common.layout;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class LayoutManager {

    private static final String TAG = "LayoutManager";

    private Map<String, MDCLayout> mPlugins;

    private LayoutManager () {
        this.mPlugins = new HashMap<>();
    }

    public static LayoutManager instance() {
        return LayoutManager.SingletonHolder.instance;
    }

    /**
     * The holder class is loaded on the first call to instance(), so the single LayoutManager is
     * created lazily and only once.
     */
    private static class SingletonHolder {
        private static LayoutManager instance = new LayoutManager();
    }

    public void layout(ViewGroup parent, View view, String componentKey, String pluginKey) {
        if (TextUtils.isEmpty(componentKey) || TextUtils.isEmpty(pluginKey) || parent == null || view == null) {
            MessageLog.e(TAG, "MDCLayout param error!!!");
            return;
        }
        MDCLayout mdcLayout = getLayoutPlugin(componentKey);
        if (mdcLayout == null) {
            MessageLog.e("Can't find target MDCLayout!!!");
            return;
        }
        mdcLayout.addView(pluginKey, view, parent);
    }

    public void registerLayoutPlugin(String componentKey, MDCLayout layout) {
        // A second registration under the same key replaces the earlier layout.
        mPlugins.put(componentKey, layout);
    }

    public @Nullable
    MDCLayout getLayoutPlugin(String componentKey) {
        return mPlugins.get(componentKey);
    }

}

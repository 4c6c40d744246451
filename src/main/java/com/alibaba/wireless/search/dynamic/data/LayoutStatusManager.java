/*
 * Keeps the search result layout, list or staggered, in memory and persists it to shared
 * preferences. The value is loaded lazily from preferences on first read, defaulting to list.
 * updateLayoutStatus changes it in memory only, and it is written back just when
 * saveLatestLayoutStatus is called.
 */
package com.alibaba.wireless.search.dynamic.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public class LayoutStatusManager {

    public static final String LAYOUT_TYPE_GRID = "staggered";

    public static final String LAYOUT_TYPE_LIST = "list";

    private LayoutStatusManager() {
    }

    private String layoutStatus;

    private static class InstanceHolder {
        private static LayoutStatusManager INSTANCE = new LayoutStatusManager();
    }

    public static LayoutStatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * An empty cached value triggers a preferences read, so the first call may touch storage.
     */
    public String getLayoutStatus() {
        if (TextUtils.isEmpty(layoutStatus)) {
            layoutStatus = readLastLayoutStatus();
        }

        return layoutStatus;
    }

    public boolean isStaggered() {
        return LAYOUT_TYPE_GRID.equals(getLayoutStatus());
    }

    /**
     * Loads on a pool thread and delivers the value through the handler thread; without a listener
     * it still fills the cache.
     */
    public void getLayoutStatusAsync(final OnLoadLayoutTypeListener listener) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                layoutStatus = getLayoutStatus();

                if (listener != null) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoaded(layoutStatus);
                        }
                    });
                }
            }
        });
    }

    /**
     * An empty status resets to list; any other string is kept as given, without checking that it
     * is one of the two types.
     */
    public void updateLayoutStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            layoutStatus = LAYOUT_TYPE_LIST;
            return;
        }

        layoutStatus = status;
    }

    private String readLastLayoutStatus() {
        Context context = AppUtil.getApplication();
        final SharedPreferences preferences = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        return preferences.getString("v8_search_layout_type", LAYOUT_TYPE_LIST);
    }

    public void saveLatestLayoutStatus() {
        Context context = AppUtil.getApplication();
        final SharedPreferences preferences = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString("v8_search_layout_type", layoutStatus).apply();
    }

    public interface OnLoadLayoutTypeListener {
        void onLoaded(String layoutType);
    }

}

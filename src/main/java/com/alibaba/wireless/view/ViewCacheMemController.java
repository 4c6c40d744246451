/*
 * Connects system memory-trim signals to the view cache. startMonitorMem registers a
 * ComponentCallbacks2 on API 17 and above. onTrimMemory halves the cache under moderate or low
 * pressure and empties it under critical pressure while the app runs.
 */
package com.alibaba.wireless.view;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.util.AppUtil;

// 用于监控内存，根据当前水位调整采取策略
public class ViewCacheMemController {
    public void startMonitorMem() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AppUtil.getApplication().registerComponentCallbacks(new ViewComponentCallbacks());
        }
    }

    public static class ViewComponentCallbacks implements ComponentCallbacks2 {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onTrimMemory(int level) {
            // Background trim levels are not handled here, so the cache is kept when the app moves
            // to the background.
            if (level == TRIM_MEMORY_RUNNING_MODERATE || level == TRIM_MEMORY_RUNNING_LOW) {  // 低级别告警
                ViewCacheManager.getInstance().lowMemCache();
            }

            if (level == TRIM_MEMORY_RUNNING_CRITICAL) { // 高级别告警
                ViewCacheManager.getInstance().closeMemCache();
            }
        }
    }
}

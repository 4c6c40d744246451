/*
 * Android memory and configuration callbacks that only write warnings for trim and low-memory
 * events, and do nothing on configuration changes.
 */
package com.alibaba.wireless.dlog.init;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.alibaba.wireless.core.util.Log;

public class DLogComponentCallback implements ComponentCallbacks2 {


    @Override
    public void onTrimMemory(int level) {
        // level is the ComponentCallbacks2 trim level, logged after a tab.
        Log.w("DLogComponentCallback", "onTrimMemory\tlevel:" + level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        Log.w("DLogComponentCallback", "onLowMemory");
    }
}

// Stand-in for the mini-app engine's shared location client (com.alibaba.triver.basic.api): one AMap location client for all location calls. The engine itself is not rebuilt.
package com.alibaba.triver.basic.api;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

public class AMapLocationClientManager {
    private static final AMapLocationClientManager INSTANCE = new AMapLocationClientManager();
    private AMapLocationClient mClient;

    public static AMapLocationClientManager getInstance() {
        return INSTANCE;
    }

    public synchronized AMapLocationClient getClient(Context context) {
        if (mClient == null) {
            mClient = new AMapLocationClient(context.getApplicationContext());
        }
        return mClient;
    }

    public synchronized void stopLocation() {
        if (mClient != null) {
            mClient.stopLocation();
        }
    }

    public synchronized void destroy() {
        if (mClient != null) {
            mClient.onDestroy();
            mClient = null;
        }
    }
}

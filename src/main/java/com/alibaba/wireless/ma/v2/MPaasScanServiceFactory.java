package com.alibaba.wireless.ma.v2;

import android.content.Context;

import com.alipay.mobile.bqcscanservice.MPaasScanService;

/**
 * Creates the camera scan service for a scanning screen; each screen gets its own.
 */
public class MPaasScanServiceFactory {
    public static MPaasScanService getMPaasScanService(Context context) {
        return new MPaasScanService();
    }
}

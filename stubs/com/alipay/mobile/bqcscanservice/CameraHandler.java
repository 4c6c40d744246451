// Stand-in for the camera scan service (com.alipay.mobile.bqcscanservice): opens the camera for
// scanning. No camera device is rebuilt here, so opening one reports a camera error.
package com.alipay.mobile.bqcscanservice;

import android.content.Context;

import java.util.Map;

public class CameraHandler {
    /** Error code reported when there is no camera to open. */
    public static final int ERROR_NO_CAMERA = -1;

    public static boolean mConsiderContext = false;

    private BQCScanCallback callback;

    public void init(Context context, BQCScanCallback callback, int mode) {
        this.callback = callback;
    }

    public void configAndOpenCamera(Map<String, Object> params) {
        if (callback != null) {
            callback.onPreOpenCamera();
            callback.onCameraErrorResult(ERROR_NO_CAMERA);
        }
    }

    public void onSurfaceViewAvailable() {
    }

    public void closeCamera() {
        if (callback != null) {
            callback.onCameraClose();
        }
    }

    public void release(long pcode) {
        callback = null;
    }
}

// Stand-in for the camera scan service (com.alipay.mobile.bqcscanservice). It keeps the settings
// the screen gives it; there is no camera, so no frames are scanned and getCamera is null.
package com.alipay.mobile.bqcscanservice;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

public class MPaasScanService {
    private final CameraHandler cameraHandler = new CameraHandler();
    private final Map<String, String> parameters = new HashMap<>();
    private final Map<String, Class<?>> engines = new HashMap<>();
    private final Map<String, Object> engineCallbacks = new HashMap<>();
    private String scanType;
    private boolean scanEnable;
    private boolean torchOn;
    private SurfaceView display;

    public void serviceInit(Bundle bundle) {
    }

    public void serviceOut(Bundle bundle) {
        engines.clear();
        engineCallbacks.clear();
        display = null;
    }

    public void setServiceParameters(Map<String, String> params) {
        if (params != null) {
            parameters.putAll(params);
        }
    }

    public CameraHandler getCameraHandler() {
        return cameraHandler;
    }

    public Camera getCamera() {
        return null;
    }

    public void setDisplay(SurfaceView surfaceView) {
        display = surfaceView;
    }

    public void regScanEngine(String type, Class<?> engineClass, Object callback) {
        engines.put(type, engineClass);
        engineCallbacks.put(type, callback);
    }

    public void setScanType(String type, BQCCameraParam.MaEngineType engineType) {
        scanType = type;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanEnable(boolean enable) {
        scanEnable = enable;
    }

    public boolean isScanEnable() {
        return scanEnable;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    /** Without a camera there is no torch to switch on. */
    public void setTorch(boolean on) {
        torchOn = false;
    }
}

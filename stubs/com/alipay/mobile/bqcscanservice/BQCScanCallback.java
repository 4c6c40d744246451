// Stand-in for the camera scan service (com.alipay.mobile.bqcscanservice): what the camera side
// reports back to the scanning screen.
package com.alipay.mobile.bqcscanservice;

public interface BQCScanCallback {
    void onParametersSetted(long pcode);

    void onSurfaceAvaliable();

    void onSurfaceUpdated();

    void onCameraOpened();

    void onCameraErrorResult(int errorCode);

    void onPreOpenCamera();

    void onStartingPreview();

    void onPreviewFrameShow();

    void onError(BQCScanError error);

    void onCameraAutoFocus(boolean autoFocused);

    void onOuterEnvDetected(boolean outer);

    void onCameraReady();

    void onCameraClose();

    void onCameraFrameRecognized(boolean hasRes, long frameTime);

    void onEngineLoadSuccess();

    void onSetEnable();

    void onCameraManualFocusResult(boolean result);

    void onCameraParametersSetFailed();

    void onFirstFrameRecognized();
}

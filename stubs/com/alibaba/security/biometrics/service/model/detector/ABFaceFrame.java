// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// a camera frame with a face; no camera gives one here.
package com.alibaba.security.biometrics.service.model.detector;

public interface ABFaceFrame {
    byte[] getImageData();

    int getImageWidth();

    int getImageHeight();

    int getImageAngle();
}

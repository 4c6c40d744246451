// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// the face actions it asks for.
package com.alibaba.security.biometrics.service.model.detector;

public enum ABDetectType {
    BLINK, MOUTH, POS_PITCH, POS_YAW_LEFT, POS_YAW_RIGHT, POS_YAW, POS_PITCH_UP, POS_PITCH_DOWN, DONE
}

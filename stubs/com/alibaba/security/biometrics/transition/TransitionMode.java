// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// the screen transitions it offers.
package com.alibaba.security.biometrics.transition;

public enum TransitionMode {
    NULL, LEFT_RIGHT, UP_DOWN, FADE
}

// Stand-in for the device evaluator (com.ali.alihadeviceevaluator): no device is measured here, so
// the level is "unknown" (-1) and the score 0.
package com.ali.alihadeviceevaluator;

public class AliHardware {

    public static int getDeviceLevel() {
        return -1;
    }

    public static float getDeviceScore() {
        return 0;
    }
}

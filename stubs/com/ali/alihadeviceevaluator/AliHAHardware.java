// Stand-in for the device evaluator SDK (com.ali.alihadeviceevaluator): it cannot rate the device
// here, so it has no outline (callers then record the level as unknown).
package com.ali.alihadeviceevaluator;

public class AliHAHardware {
    private static final AliHAHardware sInstance = new AliHAHardware();

    public static AliHAHardware getInstance() {
        return sInstance;
    }

    public OutlineInfo getOutlineInfo() {
        return null;
    }

    public static class OutlineInfo {
        public int deviceLevel = -1;
    }
}

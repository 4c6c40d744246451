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

    /** the processor's core count, which the runtime knows */
    public CpuInfo getCpuInfo() {
        CpuInfo info = new CpuInfo();
        info.cpuCoreNum = Runtime.getRuntime().availableProcessors();
        return info;
    }

    public static class CpuInfo {
        public int cpuCoreNum;
    }

    public static class OutlineInfo {
        public int deviceLevel = -1;
    }
}

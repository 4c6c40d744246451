package com.alibaba.wireless.common.util.diagnose.base;

/**
 * Marks a class whose steps are recorded on diagnose paths (DiagnoseMonitor).
 */
public interface DiagnoseKey {
}

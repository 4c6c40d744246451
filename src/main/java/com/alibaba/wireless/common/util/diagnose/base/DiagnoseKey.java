package com.alibaba.wireless.common.util.diagnose.base;

/**
 * The keys a diagnose path records its phases and values under.
 */
public interface DiagnoseKey {
}

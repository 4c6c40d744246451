package com.alibaba.wireless.safemode;

/**
 * Told once a safe-mode repair is over: its updates applied, none found, or the time is up.
 */
public interface SafeModeCallback {
    void onFinish();
}

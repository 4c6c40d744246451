package com.alibaba.wireless.sharelibrary;

/**
 * A bundle built into the app; the application calls localBundleInit once at each start.
 */
public interface IlocalBundleActivator {

    void localBundleInit();
}

package com.alibaba.wireless.safemode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs safe mode's work (clearing, downloading, reporting) off the main thread, one job after
 * another.
 */
public class Excutor {

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}

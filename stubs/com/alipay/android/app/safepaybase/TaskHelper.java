// Stand-in for the pay SDK (com.alipay), which can't be had:
// its background threads.
package com.alipay.android.app.safepaybase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskHelper {
    public static final ExecutorService ioExecutor = Executors.newCachedThreadPool();
}

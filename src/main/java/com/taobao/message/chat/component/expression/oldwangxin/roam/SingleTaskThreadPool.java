package com.taobao.message.chat.component.expression.oldwangxin.roam;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One worker thread on which roaming jobs run one after another. */
public class SingleTaskThreadPool {
    private static final SingleTaskThreadPool sInstance = new SingleTaskThreadPool();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static SingleTaskThreadPool getInstance() {
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}

// Stand-in for the mini-app engine's preload scheduler (com.alibaba.triver.kit.api.preload.core): keeps preloaded results by start token and type until a page takes them. The engine itself is not rebuilt.
package com.alibaba.triver.kit.api.preload.core;

import java.util.HashMap;
import java.util.Map;

public class PreloadScheduler {
    private static final PreloadScheduler INSTANCE = new PreloadScheduler();
    private final Map<String, Object> mReady = new HashMap<>();

    public static PreloadScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void putReadyResult(long token, Object result) {
        mReady.put(token + "/" + result.getClass().getName(), result);
    }

    public synchronized <T> T getAndRemoveReadyResult(long token, Class<T> type) {
        return type.cast(mReady.remove(token + "/" + type.getName()));
    }
}

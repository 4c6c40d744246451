// Stand-in for the mini-app engine's preload scheduler (com.alibaba.triver.kit.api.preload.core):
// no page is rendered ahead of time here, so a page finds no ready result. The engine itself is
// not rebuilt.
package com.alibaba.triver.kit.api.preload.core;

public class PreloadScheduler {
    private static final PreloadScheduler INSTANCE = new PreloadScheduler();

    public static PreloadScheduler getInstance() {
        return INSTANCE;
    }

    public <T> T getAndRemoveReadyResult(long token, Class<T> type) {
        return null;
    }
}

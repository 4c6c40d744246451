/*
 * Loads the tab bar configuration off the calling thread and reports the outcome to a listener.
 * Every request runs on one shared single-thread executor, so requests run one at a time in
 * submission order. downloadTime limits downloads to one per minute unless the caller forces one.
 * The listener is called on that worker thread, not on the caller's thread.
 */
package com.alibaba.mro.home.bar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BarConfigHelper {
    private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            return new Thread(r, "BarConfigHelper Thread");
        }
    });
    /**
     * Time of the last download attempt in epoch milliseconds. Zero means there has been none yet,
     * so the first non-forced call downloads. Only the executor thread writes it.
     */
    private static long downloadTime = 0;

    public interface BarConfigListener {
        void onConfigArrive(BarConfig newConfig, boolean isLogin);
        void onNoConfig();
    }

    public static void getBarConfig(BarConfigListener listener, boolean forceDownload) {
        getBarConfig(listener, forceDownload, false);
    }

    public static void getBarConfig(final BarConfigListener listener, final boolean forceDownload, final boolean isLogin) {
        if (listener == null) {
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BarConfig newConfig = null;
                // Example: with downloadTime at 100000 ms and now at 150000 ms, the gap of 50000
                // is not over 60000, so nothing is downloaded and newConfig stays null.
                if (forceDownload || System.currentTimeMillis() - downloadTime > 60 * 1000) {
                    newConfig = syncDownloadBarConfig();
                }
                // A config without tabItems counts as no config and goes to onNoConfig.
                if (newConfig != null && newConfig.tabItems != null) {
                    listener.onConfigArrive(newConfig, isLogin);
                } else {
                    listener.onNoConfig();
                }
            }
        });
    }

    // Records the download time; no config is fetched
    private static BarConfig syncDownloadBarConfig() {
        downloadTime = System.currentTimeMillis();
        return null;
    }
}

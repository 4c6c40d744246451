// Stand-in for the PopLayer SDK's utils (com.alibaba.poplayer.utils): runs work on a new thread.
package com.alibaba.poplayer.utils;

public class Utils {

    public static void runNewRunnable(Runnable runnable) {
        new Thread(runnable, "PopLayer").start();
    }
}

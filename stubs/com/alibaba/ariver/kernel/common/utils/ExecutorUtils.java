// Stand-in for the mini-app engine's thread helpers (com.alibaba.ariver.kernel.common.utils).
package com.alibaba.ariver.kernel.common.utils;

import android.os.Looper;

public class ExecutorUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

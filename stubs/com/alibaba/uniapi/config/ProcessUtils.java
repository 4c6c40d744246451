// Stand-in for the uniapi config helpers (com.alibaba.uniapi.config): which process the code runs in.
package com.alibaba.uniapi.config;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {
    /** The main process is the one named after the package. */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}

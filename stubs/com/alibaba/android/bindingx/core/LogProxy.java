// Stand-in for BindingX's LogProxy (com.alibaba.android.bindingx.core): writes to the device log.
package com.alibaba.android.bindingx.core;

import android.util.Log;

public class LogProxy {

    public static void e(String message, Throwable e) {
        Log.e("BindingX", message, e);
    }
}

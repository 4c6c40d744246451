// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// the vendor notch helper: no vendor notch here.
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.view.Window;

public class XiaomiNotchHelper {
    public static boolean hasNotch(Context context) {
        return false;
    }

    public static void applyNotchMode(Window window) {
    }
}

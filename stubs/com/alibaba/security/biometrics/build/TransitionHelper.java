// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its screen transitions: plays none.
package com.alibaba.security.biometrics.build;

import android.app.Activity;

import com.alibaba.security.biometrics.transition.TransitionMode;

public class TransitionHelper {
    public static void finishTransition(Activity activity, TransitionMode mode) {
    }
}

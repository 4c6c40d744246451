// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its native library: none is loaded, so no version tag is made.
package com.alibaba.security.biometrics.jni;

import android.content.Context;

public class ALBiometricsJni {
    public static byte[] genVersionTag(Context context, String clientId) {
        return null;
    }
}

// Stand-in for the real-person verification SDK (com.alibaba.security.rp), which can't be had:
// it only remembers the environment it was initialised for; no verification is done here.
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    public enum RPSDKEnv {
        RPSDKEnv_DAILY, RPSDKEnv_PRE, RPSDKEnv_ONLINE
    }

    private static RPSDKEnv sEnv;

    public static void initialize(RPSDKEnv env, Context context) {
        sEnv = env;
    }

    public static RPSDKEnv getEnv() {
        return sEnv;
    }
}

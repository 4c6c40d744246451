// Stand-in for the identity verification engine (com.alipay.mobile.verifyidentity), which can't
// be had: there is no device environment to collect, so getEnvData has none.
package com.alipay.mobile.verifyidentity.engine;

import android.content.Context;
import android.os.Bundle;

public class VerifyIdentityEngine {
    private static VerifyIdentityEngine sInstance;

    private VerifyIdentityEngine() {
    }

    public static synchronized VerifyIdentityEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VerifyIdentityEngine();
        }
        return sInstance;
    }

    public String getEnvData(Bundle extra) {
        return null;
    }
}

// Stand-in for the open device id SDK (com.alibaba.openid): reads the device's advertising id
// (OAID). No device vendor service is here, so there is none.
package com.alibaba.openid;

import android.content.Context;

public class OpenDeviceId {

    public static String getOAID(Context context) {
        return null;
    }
}

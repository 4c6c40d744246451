// Stand-in for the crash reporter's device helper (com.alibaba.motu.tbrest.utils): the device id
// is the tracking SDK's one.
package com.alibaba.motu.tbrest.utils;

import android.content.Context;

import com.ut.device.UTDevice;

public class DeviceUtils {

    public static String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }
}

// Stand-in for the analytics SDK's Device (com.alibaba.analytics.core.device): the device facts the
// tracker reports; its utdid is the one the utdid stand-in keeps for this install.
package com.alibaba.analytics.core.device;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

public class Device {

    private final Context context;

    private Device(Context context) {
        this.context = context;
    }

    public static Device getDevice(Context context) {
        return new Device(context);
    }

    public String getUtdid() {
        return UTDevice.getUtdid(context);
    }
}

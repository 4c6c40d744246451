// Stand-in for the utdid device-id SDK (com.ta.utdid2.device): this install's id, the same one
// that UT's device id (com.ut.device.UTDevice) makes and keeps.
package com.ta.utdid2.device;

import android.content.Context;

public class UTDevice {

    public static String getUtdid(Context context) {
        return com.ut.device.UTDevice.getUtdid(context);
    }
}

// Stand-in for the privacy SDK's kinds of authorisation (com.alibaba.wireless.aliprivacy), each
// with the Android permissions it stands for.
package com.alibaba.wireless.aliprivacy;

import android.Manifest;

public enum AuthType {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    CAMERA(Manifest.permission.CAMERA),
    ALBUM(Manifest.permission.READ_EXTERNAL_STORAGE),
    CONTACTS(Manifest.permission.READ_CONTACTS),
    MICROPHONE(Manifest.permission.RECORD_AUDIO),
    CALENDAR(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

    public final String[] permissions;

    AuthType(String... permissions) {
        this.permissions = permissions;
    }
}

// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// a picture taken during a check, passed between screens.
package com.alibaba.security.realidentity.utils;

import android.os.Parcel;

public class ImageData {
    public String path;

    public ImageData(Parcel parcel) {
        path = parcel.readString();
    }
}

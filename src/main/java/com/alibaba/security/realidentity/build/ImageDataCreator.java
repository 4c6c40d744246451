/*
 * Parcelable creator that rebuilds ImageData objects from a Parcel through ImageData's Parcel
 * constructor.
 */
package com.alibaba.security.realidentity.build;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.security.realidentity.utils.ImageData;

/**
 * 创建parcelable
 *
 */
public final class ImageDataCreator implements Parcelable.Creator<ImageData> {
    @Override
    public ImageData createFromParcel(Parcel parcel) {
        return new ImageData(parcel);
    }

    @Override
    public ImageData[] newArray(int i) {
        // Returns an array of the given length whose slots are all null.
        return new ImageData[i];
    }
}
